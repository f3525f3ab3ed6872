/*
 * Sends category sort orders and new categories to the server for the bound view. Each request
 * shows a loading dialog, enqueues an asynchronous call, and on its result either passes the
 * returned entity to the view or shows the error message as a toast. The dialog is hidden in both
 * cases.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.CategoryEntity;

/**
 * 二级分类排序管理
 */

public class AddCategoryPresenter extends BasePresenter<AddCategoryContract.View> implements AddCategoryContract.Presenter {

    public AddCategoryPresenter(AddCategoryContract.View view) {
        super(view);
    }

    @Override
    public void requestSortCategoryList(ATypeListEntity entity) {
        // The dialog is shown before the call is enqueued, and each callback path hides it again.
        mView.showLoadingDialog(true);
        // The account id goes through Integer.valueOf. The two income and two outgo sequence
        // fields go unchanged to the sortBookCategory endpoint.
        request().requestSortCategory(UrlConstans.BASE_URL + "app/account/sortBookCategory",
                Integer.valueOf(entity.aId),
                entity.incomeSeq1,
                entity.incomeSeq2,
                entity.outgoSeq1,
                entity.outgoSeq2)
                .enqueue(new BindCallback<ATypeListEntity>() {
                    @Override
                    public void succeed(@NonNull ATypeListEntity entity) {
                        // The base callback handles the result first. Then the view gets the
                        // returned entity, and the dialog is hidden only after the view has
                        // handled it.
                        super.succeed(entity);
                        mView.sortCategoryListSuccess(entity);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        // On failure the dialog is hidden before the server's message is toasted.
                        // The view gets no failure callback.
                        super.failed(e);
                        mView.hideLoadingDialog();
                        Toaster.show(e.getMsg());
                    }
                });
    }

    @Override
    public void addCategory(CategoryEntity entity) {
        mView.showLoadingDialog(true);
        // Posts the account id, rId, name, color and icon to the addBookCategory endpoint. The
        // response entity is handed to addCategorySuccess.
        request().addCategory(UrlConstans.BASE_URL + "app/account/addBookCategory",
                entity.aId,
                entity.rId,
                entity.cName,
                entity.color,
                entity.icon)
                .enqueue(new BindCallback<CategoryEntity>() {
                    @Override
                    public void succeed(@NonNull CategoryEntity entity) {
                        super.succeed(entity);
                        mView.addCategorySuccess(entity);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        mView.hideLoadingDialog();
                        Toaster.show(e.getMsg());
                    }
                });
    }
}
