/*
 * Defines the view and presenter pair for saving the order of top-level categories. The view gets
 * the returned entity on success and a message on failure.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.db.ATypeBookListEntity;

/**
 * 一级分类管理接口
 */

public interface DragPrimarySortContract {

    interface View extends BaseView {

        void requestSortCategoryListSuccess(ATypeBookListEntity entity);

        void requestSortCategoryListFail(String msg);

    }

    interface Presenter extends BasePresenter {

        void requestSortCategoryList(ATypeBookListEntity entity);

    }

}
