/*
 * Signs a user in with a phone number and an SMS code, then closes so the screen that opened it
 * shows again. The init hooks inflate the layout, look up the two inputs and the code button,
 * attach the click listener, and create a LoginPresenter registered through addPresenters. Each
 * click is checked locally before anything reaches the presenter. The presenter answers through
 * getCaptchaSuccess, loginSuccess or requestFailed.
 */
package cn.galdalix.account.android.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.galdalix.account.android.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.constant.DataContans;
import com.component.model.UserEntity;
import com.component.model.evenbus.LoginSuccess;
import com.component.util.AccountManager;
import com.component.util.StringUtil;
import com.telrera.toaster.Toaster;

/**
 * 登录: 手机号 + 短信验证码; 成功后回到打开本页的页面
 */
@Route(path = "/login/login_activity")
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    private EditText mEditPhone;
    private EditText mEditCode;
    private Button mBtnCode;
    /**
     * Set in initValue. onClick uses it for both network requests.
     */
    private LoginPresenter mPresenter;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        super.initView();
        mEditPhone = (EditText) findViewById(R.id.edit_login_phone);
        mEditCode = (EditText) findViewById(R.id.edit_login_code);
        mBtnCode = (Button) findViewById(R.id.btn_login_code);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.img_login_close).setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        super.initValue();
        mPresenter = new LoginPresenter(this);
        addPresenters(mPresenter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The phone is read on every click, including close, so this one check gates both the code
        // button and the login button. Close is tested first, so it works even with a blank or
        // invalid number.
        String phone = mEditPhone.getText().toString().trim();
        if (id == R.id.img_login_close) {
            finish();
        } else if (!StringUtil.isPhoneNumber(phone)) {
            Toaster.show(getString(R.string.login_phone_error));
        } else if (id == R.id.btn_login_code) {
            mPresenter.getCaptcha(phone);
        } else if (id == R.id.btn_login) {
            String code = mEditCode.getText().toString().trim();
            // The code is read and checked only after the phone has passed, so a bad phone is
            // reported before a bad code.
            if (!StringUtil.isVCode(code)) {
                Toaster.show(getString(R.string.login_code_error));
            } else {
                mPresenter.login(phone, code);
            }
        }
    }

    @Override
    public void getCaptchaSuccess() {
        // Nothing in this class enables the button again, so the screen allows one code request
        // per visit.
        mBtnCode.setEnabled(false);
        mBtnCode.setText(R.string.login_code_sent);
    }

    @Override
    public void loginSuccess(UserEntity userEntity) {
        // Stores the account, sets the shared in-memory user, then posts LoginSuccess so
        // subscribers such as MineFragment refresh. Only after that does this screen finish.
        AccountManager.getInstance().setAccount(this, userEntity);
        DataContans.setUserEntity(userEntity);
        EventBusHelper.post(new LoginSuccess());
        finish();
    }

    @Override
    public void requestFailed(String msg) {
        Toaster.show(msg);
    }
}
