/*
 * Logs in, builds MainActivity, and waits until both a dialog and a toast have appeared, since
 * both come from answers of the in-process server handled on the main looper. It then checks the
 * upgrade dialog's message. It checks that the dialog's positive button starts an ACTION_VIEW
 * intent for the upgrade page under the server's base URL, and it checks the text of the check-in
 * toast.
 */
package cn.galdalix.account.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.TestServer;
import cn.galdalix.account.android.Waits;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity's start checks: the upgrade prompt for a newer version and the day's check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartChecksTest {

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void newerVersionIsOfferedAndTheDayIsSigned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.login(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions are polled together because the two answers may arrive in either order.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowToast.getLatestToast() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增记账提醒，修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is built from the running server's base URL, so it follows whichever
        // free port the server took.
        assertEquals(TestServer.baseUrl() + "static/upgrade.html", link.getDataString());
        assertEquals("早起签到成功", ShadowToast.getTextOfLatestToast());
    }
}
