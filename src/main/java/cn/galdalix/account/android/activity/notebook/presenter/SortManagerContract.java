/*
 * Declares the contract for managing a book's categories: the presenter reorders them, deletes a
 * category or deletes a sub-category, and each operation has its own view callback that carries
 * the server's response.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.DelSubCategoryBo;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.NewCategaryEntity;

/**
 * 分类首页Contract
 */
public interface SortManagerContract {

    interface Presenter extends BasePresenter {
        void requestSortCategoryList(ATypeBookListEntity aList);

        void deleteBookCategory(String cId);

        /**
         * parentEntiry is the category that owns the sub-category with id cSubId.
         */
        void deleteSubBookCategory(NewCategaryEntity parentEntiry, int cSubId);
    }

    interface View extends BaseView {

        void sortCategoryListSuccess(ATypeBookListEntity aList);

        void deleteCategorySuccess(ATypeBookListEntity aList);

        void deleteSubCategorySuccess(DelSubCategoryBo bo);
    }
}
