/*
 * Sends a single add-category request and wraps it in the view's loading dialog.
 */
package cn.galdalix.account.android.activity.newbook;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.model.AddPrimaryTypeAdapter;

/**
 * 新账本添加一级分类 (app/book/addCategory)
 */
public class AddCategoryPresenter extends BasePresenter<AddCategoryContract.View> implements AddCategoryContract.Presenter {

    public AddCategoryPresenter(AddCategoryContract.View view) {
        super(view);
    }

    @Override
    public void requestAddCategory(String aId, int rId, String cName, String icon) {
        // The dialog is shown before the request is queued, and each callback hides it before
        // reporting. Any new exit path has to hide it as well, or it stays on screen.
        mView.showLoadingDialog(true);
        request().addPrimaryCategory(aId, rId, cName, icon).enqueue(new BindCallback<AddPrimaryTypeAdapter>() {
            @Override
            public void succeed(@NonNull AddPrimaryTypeAdapter entity) {
                super.succeed(entity);
                mView.hideLoadingDialog();
                // The server's AddPrimaryTypeAdapter is passed through unchanged; this presenter
                // keeps no state of its own.
                mView.requestSuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.hideLoadingDialog();
                mView.requestFail(e.getMsg());
            }
        });
    }
}
