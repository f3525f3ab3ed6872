/*
 * Pairs the bill screen's view callbacks with the presenter requests that answer into them. In
 * BillPresenter, getList ends in getItemsInfoSuccess or getItemInfoFailure, getUserInfo in
 * getUserInfoSuccess or getUserInfoFailed, and getMembers in getMembersSuccess or
 * getMembersFailure.
 */
package cn.galdalix.account.android.activity.bill;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.ItemListEntity;
import com.component.model.MembersBo;
import com.component.model.UserEntity;

public interface BillContract {

    interface View extends BaseView {

        void getItemsInfoSuccess(ItemListEntity itemListEntity);

        void getItemInfoFailure();

        void getUserInfoFailed(String msg);

        void loginFailed(String msg);

        void hideLoading();

        void getUserInfoSuccess(UserEntity mUserInfoBo);

        void getMembersSuccess(MembersBo bo);
        /**
         * Receives the HTTP error code rather than a message, so the view picks its reaction by
         * code.
         */
        void getMembersFailure(int code);

    }

    interface Presenter extends BasePresenter {

        void getList(String aid);

        void getUserInfo();

        void getMembers(String aid);

    }

}
