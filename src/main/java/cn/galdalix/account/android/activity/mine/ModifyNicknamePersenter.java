/*
 * Sends a nickname change to app/user/mNickname under BASE_URL and forwards the outcome to the
 * view. On success, the view receives the returned entity, whose message the activity shows. On
 * failure, it receives the exception's getMsg text. Each callback runs the BindCallback base
 * behaviour first.
 */
package cn.galdalix.account.android.activity.mine;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.NullEntity;

public class ModifyNicknamePersenter extends BasePresenter<ModifyNicknameContract.View> implements ModifyNicknameContract.Presenter {


    public ModifyNicknamePersenter(ModifyNicknameContract.View modifyNicknameView) {
        super(modifyNicknameView);
    }

    @Override
    public void requestModifyNickName(String nick) {
        // The call is queued, so this method returns before either callback runs.
        request().requestModifyNick(UrlConstans.BASE_URL + "app/user/mNickname", nick)
                .enqueue(new BindCallback<NullEntity>() {
                    @Override
                    public void succeed(@NonNull NullEntity entity) {
                        super.succeed(entity);
                        mView.respondModifyNIckSuccess(entity);
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        mView.respondModifyNIckFailure(e.getMsg());
                    }
                });
    }
}
