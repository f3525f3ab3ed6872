/*
 * Carries out the login screen's two requests. The SMS code request goes through a
 * MessageGetModel, created here and registered with addModels, with the purpose string "login".
 * The login itself is a direct captchaLogin call. In each callback the base BindCallback handler
 * runs first, then the matching view method; failures pass on the HttpException message.
 */
package cn.galdalix.account.android.activity.login;

import android.support.annotation.NonNull;

import cn.galdalix.account.android.activity.mine.MessageGetModel;

import com.component.activity.BasePresenter;
import com.component.model.NullEntity;
import com.component.model.UserEntity;
import com.telrera.retrofit.exception.HttpException;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private final MessageGetModel mMessageModel;

    public LoginPresenter(LoginContract.View view) {
        super(view);
        mMessageModel = new MessageGetModel(this);
        addModels(mMessageModel);
    }

    @Override
    public void getCaptcha(String phone) {
        mMessageModel.getCaptchaLogin(phone, "login", new BindCallback<NullEntity>() {
            @Override
            public void succeed(@NonNull NullEntity entity) {
                super.succeed(entity);
                mView.getCaptchaSuccess();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.requestFailed(e.getMsg());
            }
        });
    }

    @Override
    public void login(String phone, String code) {
        // Unlike the code request, this callback is built with true. On success the returned user
        // is handed whole to the view, which stores it.
        request().captchaLogin(phone, code).enqueue(new BindCallback<UserEntity>(true) {
            @Override
            public void succeed(@NonNull UserEntity userEntity) {
                super.succeed(userEntity);
                mView.loginSuccess(userEntity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.requestFailed(e.getMsg());
            }
        });
    }
}
