/*
 * Pairs a view callback that receives the loaded notebook-type list with the presenter request
 * that asks for it.
 */
package cn.galdalix.account.android.activity.notebook;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.db.ATypeListEntity;

public interface SortCategoryContract {
    interface View extends BaseView {
        //获取账番类型列表成功
        void getCategoryListSuccess(ATypeListEntity entity);
    }

    interface Presenter extends BasePresenter {
        //获取账番类型列表
        void requestSortCategoryList();
    }

}
