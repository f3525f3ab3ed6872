/*
 * Pairs the login screen with its presenter. The presenter asks for an SMS code and submits the
 * phone plus code, and the view hears back through three callbacks, one per outcome.
 */
package cn.galdalix.account.android.activity.login;

import com.component.model.UserEntity;
import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;

/**
 * 手机号 + 短信验证码登录
 */
public interface LoginContract {
    interface View extends BaseView {

        void getCaptchaSuccess();

        void loginSuccess(UserEntity userEntity);

        void requestFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void getCaptcha(String phone);

        void login(String phone, String code);
    }
}
