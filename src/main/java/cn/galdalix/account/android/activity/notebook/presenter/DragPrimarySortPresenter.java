/*
 * Saves the order of top-level categories by sending the account id and four sequences, income and
 * outgo each split into used and unused, to the sortCategory endpoint. A loading dialog covers the
 * asynchronous call. Success passes the server's entity to the view, and failure hides the dialog
 * and shows the error as a toast.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.db.ATypeBookListEntity;

/**
 * 拖拽排序
 */

public class DragPrimarySortPresenter extends BasePresenter<DragPrimarySortContract.View> implements DragPrimarySortContract.Presenter {

    public DragPrimarySortPresenter(DragPrimarySortContract.View view) {
        super(view);
    }

    @Override
    public void requestSortCategoryList(ATypeBookListEntity entity) {
        mView.showLoadingDialog(true);
        // Integer.valueOf converts the account id. The used and unused sequences for income and
        // outgo are sent as given.
        request().requestPrimarySortCategory(UrlConstans.BASE_URL + "app/book/sortCategory",
                Integer.valueOf(entity.aId),
                entity.incomeUsedSeq,
                entity.incomeUnusedSeq,
                entity.outgoUsedSeq,
                entity.outgoUnusedSeq)
                .enqueue(new BindCallback<ATypeBookListEntity>() {
                    @Override
                    public void succeed(@NonNull ATypeBookListEntity entity) {
                        // The base callback runs first, then the view is notified, and the dialog
                        // is hidden last.
                        super.succeed(entity);
                        mView.requestSortCategoryListSuccess(entity);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        // The failure path only hides the dialog and toasts the message.
                        // requestSortCategoryListFail is not called here.
                        mView.hideLoadingDialog();
                        Toaster.show(e.getMsg());
                    }
                });
    }
}
