/*
 * Sends a new category to the server and hands the created entity back to its view.
 */
package cn.galdalix.account.android.activity.notebook;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.db.CategoryEntity;

public class AddCategoryPresenter extends BasePresenter<AddCategoryContract.View> implements AddCategoryContract.Presenter {

    public AddCategoryPresenter(AddCategoryContract.View view) {
        super(view);
    }

    @Override
    public void addCategory(CategoryEntity entity) {
        // Only aId, rId, cName, color and icon are posted to app/account/addBookCategory; the view
        // then receives the entity parsed from the response, not the one passed in.
        request().addCategory(UrlConstans.BASE_URL + "app/account/addBookCategory", entity.aId, entity.rId, entity.cName, entity.color, entity.icon).enqueue(new BindCallback<CategoryEntity>() {
            @Override
            public void succeed(@NonNull CategoryEntity entity) {
                super.succeed(entity);
                mView.addCategorySuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException exception) {
                // A failure goes only to the base callback; the view gets no call, so the add
                // screen stays open.
                super.failed(exception);
            }
        });
    }
}
