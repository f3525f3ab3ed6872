/*
 * View callbacks and presenter requests for the bill detail screen. requestDelCategory pairs with
 * delSuccess, requestInnerAd with innerAdSuccess or innerAdFailure, and requestModifyItem with
 * modifySuccess.
 */
package cn.galdalix.account.android.activity.bill;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.InnerAdBo;
import com.component.model.db.ListItemBO;

public interface BillDetailContract {

    interface View extends BaseView {

        void delSuccess(String msg);

        void innerAdSuccess(InnerAdBo innerAdBo);

        void innerAdFailure(String msg);

        void modifySuccess(ListItemBO listItemBO);
    }

    interface Presenter extends BasePresenter {

        /**
         * BillDetailPresenter sends this id to the deleteItem endpoint.
         */
        void requestDelCategory(String id);

        void requestInnerAd();

        void requestModifyItem(ListItemBO listItemBO);

    }

}
