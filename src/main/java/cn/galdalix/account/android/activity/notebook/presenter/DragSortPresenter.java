/*
 * Saves sub-category order by sending the account id and two income and two outgo sequences to the
 * sortBookCategory endpoint. A loading dialog covers the asynchronous call. Success hands the
 * server's entity to the view, and failure hides the dialog and shows the error text as a toast.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.db.ATypeListEntity;

/**
 * 二级分类排序管理
 */

public class DragSortPresenter extends BasePresenter<DragSortContract.View> implements DragSortContract.Presenter {

    public DragSortPresenter(DragSortContract.View view) {
        super(view);
    }

    @Override
    public void requestSortCategoryList(ATypeListEntity entity) {
        mView.showLoadingDialog(true);
        // The account id is converted with Integer.valueOf before it is sent. The four sequence
        // fields are sent unchanged.
        request().requestSortCategory(UrlConstans.BASE_URL + "app/account/sortBookCategory",
                Integer.valueOf(entity.aId),
                entity.incomeSeq1,
                entity.incomeSeq2,
                entity.outgoSeq1,
                entity.outgoSeq2)
                .enqueue(new BindCallback<ATypeListEntity>() {
                    @Override
                    public void succeed(@NonNull ATypeListEntity entity) {
                        // Once the base callback has run, the view receives the entity, and then
                        // the dialog is hidden.
                        super.succeed(entity);
                        mView.requestSortCategoryListSuccess(entity);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        // On error only the dialog and a toast are handled. The view's failure
                        // method is not called.
                        mView.hideLoadingDialog();
                        Toaster.show(e.getMsg());
                    }
                });
    }
}
