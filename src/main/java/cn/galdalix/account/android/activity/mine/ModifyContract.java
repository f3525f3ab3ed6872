/*
 * Pairs a password-change presenter, which takes a phone number, the old password and the new one,
 * with a view told of success or failure.
 */
package cn.galdalix.account.android.activity.mine;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;

public class ModifyContract {

    interface View extends BaseView {

        void requestModifyPassworSuccess();

        void requestModifyPassworFailed(String msg);
    }

    interface Presenter extends BasePresenter {

        void requestModifyPasswor(String phone, String oldPwd, String pwd);
    }
}
