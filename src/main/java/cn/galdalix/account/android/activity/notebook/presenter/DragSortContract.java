/*
 * Defines the view and presenter pair for saving sub-category order. The view gets the returned
 * entity on success and a message on failure.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.db.ATypeListEntity;

/**
 * 二级分类管理接口
 */

public interface DragSortContract {

    interface View extends BaseView {

        void requestSortCategoryListSuccess(ATypeListEntity entity);

        void requestSortCategoryListFail(String msg);

    }

    interface Presenter extends BasePresenter {

        void requestSortCategoryList(ATypeListEntity entity);

    }

}
