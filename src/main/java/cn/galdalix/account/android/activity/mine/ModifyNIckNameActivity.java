/*
 * Edits the user's nickname. The field is prefilled from the "bundle" extra of the launching
 * intent, and the save menu item sends the trimmed text through ModifyNicknamePersenter. On
 * success, the activity updates the cached user and the stored account when logged in, returns the
 * trimmed name to its caller under the same "bundle" key, and closes. A failure only shows a toast
 * with the error text. The presenter is created in initValue, and the save action relies on it.
 */
package cn.galdalix.account.android.activity.mine;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import cn.galdalix.account.android.R;

import com.telrera.toaster.Toaster;
import com.component.activity.ToolbarBaseActivity;
import com.component.constant.DataContans;
import com.component.model.NullEntity;
import com.component.util.AccountManager;
import com.component.util.StringUtil;
import com.component.widget.ClearEditText;

public class ModifyNIckNameActivity extends ToolbarBaseActivity implements ModifyNicknameContract.View {

    private ClearEditText editTextModify;
    private ModifyNicknamePersenter modifyNicknamePersenter;

    private String nickname;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_nick_name);
    }

    @Override
    protected void initView() {
        editTextModify = getView(R.id.et_nickname_modify);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    @Override
    protected void initValue() {
        setToolbarBg(R.color.colorPrimary);
        setDefaultTitle(getString(R.string.uc_nick_name));

        // The caller passes the current nickname under the "bundle" key; a missing or empty value
        // leaves the field blank.
        nickname = getIntent().getStringExtra("bundle");

        if (!StringUtil.isEmpty(nickname)){
            editTextModify.setText(nickname);
            // Puts the cursor after the last character, for example at position 4 for a
            // four-letter name, so typing appends to it.
            editTextModify.setSelection(nickname.length());
        }

        modifyNicknamePersenter = new ModifyNicknamePersenter(this);
        addPresenters(modifyNicknamePersenter);
    }

    @Override
    public void respondModifyNIckFailure(String error) {
        Toaster.show(error);
    }

    @Override
    public void respondModifyNIckSuccess(NullEntity nullEntity) {
        Toaster.show(nullEntity.getMsg());
        if (DataContans.isLogin()) {
            // 替换数据
            DataContans.userEntity.data.nickname = editTextModify.getText().toString().trim();
            AccountManager.getInstance().setAccount(ModifyNIckNameActivity.this, DataContans.userEntity);
        }
        Intent intent = new Intent();
        intent.putExtra("bundle",editTextModify.getText().toString().trim());
        // The launching screen receives the trimmed name in the "bundle" extra of an OK result.
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {

            String nick = editTextModify.getText().toString();

            // The emptiness check runs on the untrimmed text, while the trimmed text is what gets
            // sent.
            if (StringUtil.isEmpty(nick)){
                Toaster.show(getString(R.string.uc_nick_isnot_null));
                return true;
            }

            modifyNicknamePersenter.requestModifyNickName(nick.trim());
        }

        // Every item, not only save, is reported as handled.
        return true;
    }

    @Override
    public int getActionBarId() {
        return R.id.toolbar;
    }

    @Override
    public int getActionBarIconId() {
        // Only the toolbar and title ids are supplied; the icon, container and action ids return
        // 0.
        return 0;
    }

    @Override
    public int getActionBarTitleId() {
        return R.id.actionbar_title;
    }

    @Override
    public int getActionBarContainerId() {
        return 0;
    }

    @Override
    public int getActionBarActionId() {
        return 0;
    }
}
