/*
 * Defines the view and presenter pair for category screens: one request saves category ordering,
 * the other adds a category, and each success returns the server's entity to the view.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.CategoryEntity;

/**
 * 添加分类二级分类排序管理接口
 */

public interface AddCategoryContract {

    /**
     * The view receives the entity parsed from each successful response.
     */
    interface View extends BaseView {

        void sortCategoryListSuccess(ATypeListEntity entity);

        void addCategorySuccess(CategoryEntity entity);

    }

    interface Presenter extends BasePresenter {

        void requestSortCategoryList(ATypeListEntity entity);


        void addCategory(CategoryEntity entity);

    }

}
