/*
 * Declares the contract for reordering categories: the presenter takes an entity holding the new
 * order, and the view is called back with the list the server returns.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.db.ATypeListEntity;

/**
 * 分类首页Contract
 */
public interface SortCategoryContract {

    interface Presenter extends BasePresenter {
        void requestSortCategoryList(ATypeListEntity aList);
    }

    interface View extends BaseView {

        /**
         * 二级分类数据
         */
        void sortCategoryListSuccess(ATypeListEntity aList);

    }
}
