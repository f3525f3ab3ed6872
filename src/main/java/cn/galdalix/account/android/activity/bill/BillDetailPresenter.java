/*
 * Drives the bill detail screen: it deletes an item, loads an inner ad and saves edits to an item.
 * Each is an asynchronous request whose callback runs the base handling first, then informs the
 * view or shows a toast. Delete and update build their URLs from UrlConstans.BASE_URL plus a fixed
 * path, while the ad request relies on request()'s own endpoint. Only the update shows a loading
 * dialog, and both of its callbacks close it, so the dialog is hidden whether the save succeeds or
 * fails.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.InnerAdBo;
import com.component.model.NullEntity;
import com.component.model.db.ListItemBO;

public class BillDetailPresenter extends BasePresenter<BillDetailContract.View> implements BillDetailContract.Presenter {

    public BillDetailPresenter(BillDetailContract.View view) {
        super(view);
    }

    @Override
    public void requestDelCategory(String id) {
        String url = UrlConstans.BASE_URL + "app/account/deleteItem";

        request().requestDelItem(url, id).enqueue(new BindCallback<NullEntity>() {
            @Override
            public void succeed(@NonNull NullEntity nullEntity) {
                super.succeed(nullEntity);
                mView.delSuccess(nullEntity.getMsg());
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
                // Delete failures only produce a toast; the view gets no failure callback, so it
                // cannot wait for one.
                Toaster.show(httpException.getMsg());
            }
        });
    }

    @Override
    public void requestInnerAd() {
        request().requestInnerAd().enqueue(new BindCallback<InnerAdBo>() {
            @Override
            public void succeed(InnerAdBo innerAdBo) {
                super.succeed(innerAdBo);
                mView.innerAdSuccess(innerAdBo);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
                mView.innerAdFailure(httpException.getMsg());
            }
        });
    }

    @Override
    public void requestModifyItem(ListItemBO listItemBO) {
        String url = UrlConstans.BASE_URL + "app/account/updateItem";
        // The dialog is shown before the request is built, so anything thrown while building it
        // happens with the dialog already visible.
        mView.showLoadingDialog(true);

        // Fields are sent one by one. accountId is a string parsed with Integer.valueOf, so a null
        // or non-numeric value throws NumberFormatException before anything is enqueued, and then
        // neither callback runs to hide the dialog. amount is sent as its String.valueOf text.
        request()
                .modifyItem(url, listItemBO.itemId, listItemBO.cType, listItemBO.cId, listItemBO.virtual, listItemBO.accountType,
                        Integer.valueOf(listItemBO.accountId), listItemBO.img,
                        listItemBO.aDate, String.valueOf(listItemBO.amount), listItemBO.remark,
                        listItemBO.iconId, listItemBO.cSubId)
                .enqueue(new BindCallback<ListItemBO>() {
                    @Override
                    public void succeed(@NonNull ListItemBO listItemBO) {
                        super.succeed(listItemBO);
                        mView.modifySuccess(listItemBO);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void failed(@NonNull HttpException httpException) {
                        super.failed(httpException);
                        Toaster.show(httpException.getMessage());
                        mView.hideLoadingDialog();
                    }
                });

    }
}
