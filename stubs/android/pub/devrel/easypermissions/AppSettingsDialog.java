/*
 * Stand-in for EasyPermissions' AppSettingsDialog: a dialog that sends the user to this app's
 * system settings page to grant what was denied.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {
    private final Activity host;

    private AppSettingsDialog(Activity host) {
        this.host = host;
    }

    public void show() {
        new AlertDialog.Builder(host)
                .setMessage("权限被拒绝，请到设置中打开所需权限")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings is started without a request code, so the host gets no
                        // onActivityResult when the user comes back, unlike the library, which
                        // reports DEFAULT_SETTINGS_REQ_CODE.
                        host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + host.getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity host;

        public Builder(Activity host) {
            this.host = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host);
        }
    }
}
