/*
 * Contract between the add-category screen and its presenter: the view submits a category through
 * addCategory, and the presenter reports the created entity back through addCategorySuccess.
 */
package cn.galdalix.account.android.activity.notebook;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.db.CategoryEntity;

public interface AddCategoryContract {
    interface View extends BaseView{
        /**
         * 分类创建成功回调
         * @param entity 分类实体
         */
        void addCategorySuccess(CategoryEntity entity);

    }
    interface Presenter extends BasePresenter{
        /**
         * 添加分类
         * @param entity 创建的分类
         */
        void addCategory(CategoryEntity entity);
    }
}
