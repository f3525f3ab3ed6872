/*
 * Sends add and update requests for subcategories, each wrapped in the view's loading dialog. Both
 * follow one pattern: show the dialog, queue the request, then in either callback run the base
 * handler, hide the dialog and report to the view. Success goes to requestSusucess or
 * UpdateSucess, and failures of either kind go to the shared requestFail.
 */
package cn.galdalix.account.android.activity.newbook;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.model.SecondClassificationEntity;
import com.component.model.SubCategoryUpdateBo;

/**
 * 子分类的添加 (app/book/addSubCategory) 和修改 (app/book/updateSubCategory)
 */
public class AddSubCategoryPresenter extends BasePresenter<AddSubCategoryContract.View> implements AddSubCategoryContract.Presenter {

    public AddSubCategoryPresenter(AddSubCategoryContract.View view) {
        super(view);
    }

    @Override
    public void requestAddSubCategory(String aId, int cId, String cSubName, String iconId) {
        // Shown with true before queuing. Both callbacks below hide it, so a path that skipped
        // hideLoadingDialog would leave it up.
        mView.showLoadingDialog(true);
        request().addSubCategory(aId, cId, cSubName, iconId).enqueue(new BindCallback<SecondClassificationEntity>() {
            @Override
            public void succeed(@NonNull SecondClassificationEntity entity) {
                super.succeed(entity);
                mView.hideLoadingDialog();
                mView.requestSusucess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.hideLoadingDialog();
                mView.requestFail(e.getMsg());
            }
        });
    }

    @Override
    public void requestUpdateSubCategory(String aId, int cId, String cSubId, String cSubName, String iconId) {
        mView.showLoadingDialog(true);
        // Failures here and in the add request both end in requestFail, so the view cannot tell
        // from the callback which request failed.
        request().updateSubCategory(aId, cId, cSubId, cSubName, iconId).enqueue(new BindCallback<SubCategoryUpdateBo>() {
            @Override
            public void succeed(@NonNull SubCategoryUpdateBo entity) {
                super.succeed(entity);
                mView.hideLoadingDialog();
                mView.UpdateSucess(entity);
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
