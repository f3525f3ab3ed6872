/*
 * Pairs a nickname-change presenter with a view that gets either the server's response entity or
 * an error message.
 */
package cn.galdalix.account.android.activity.mine;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.NullEntity;

public interface ModifyNicknameContract {

    interface View extends BaseView {

        void respondModifyNIckSuccess(NullEntity nullEntity);

        void respondModifyNIckFailure(String errors);

    }

    interface Presenter extends BasePresenter {

        void requestModifyNickName(String nickname);
    }

}
