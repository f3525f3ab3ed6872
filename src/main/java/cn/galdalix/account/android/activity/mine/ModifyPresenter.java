/*
 * Changes a password in two chained requests. First it fetches salts for the phone number with the
 * "updatePwd" purpose. Then it hashes the old password with the returned salt and the new password
 * with the returned new salt, and posts both hashes and the new salt to app/user/updatePwd. Only
 * the second request reports to the view; a failure of the first only shows a toast.
 */
package cn.galdalix.account.android.activity.mine;

import android.support.annotation.NonNull;

import cn.galdalix.account.android.utils.MD5Utils;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.NullEntity;
import com.component.model.SaltEntity;

public class ModifyPresenter extends BasePresenter<ModifyContract.View> implements ModifyContract.Presenter {

    public ModifyPresenter(ModifyContract.View view) {
        super(view);
    }

    @Override
    public void requestModifyPasswor(final String phone, final String oldPwd, final String pwd) {
        request().initlogin(phone, "updatePwd")
                .enqueue(new BindCallback<SaltEntity>() {
                    @Override
                    public void succeed(@NonNull SaltEntity saltHashEntity) {
                        super.succeed(saltHashEntity);
                        String pwdHash = MD5Utils.getPwdHash(oldPwd, saltHashEntity.salt);
                        // Passes on the old password's hash, the new password still unhashed, and
                        // the new salt for hashing it.
                        modifyPassword(phone, pwdHash, pwd, saltHashEntity.newsalt);
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * 更改密码
     */
    private void modifyPassword(String phone,String pwd,String newpwd,String newsalt){

        // The same newsalt used here is sent alongside the hash it produced.
        String newPwdHash = MD5Utils.getPwdHash(newpwd, newsalt);
        request().modifyPwd(UrlConstans.BASE_URL + "app/user/updatePwd", phone, pwd, newPwdHash, newsalt)
                .enqueue(new BindCallback<NullEntity>() {
                    @Override
                    public void succeed(@NonNull NullEntity nullEntity) {

                        mView.requestModifyPassworSuccess();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        // The view receives getMsg, and a toast also shows getMessage.
                        mView.requestModifyPassworFailed(e.getMsg());
                        Toaster.show(e.getMessage());
                    }
                });
    }
}
