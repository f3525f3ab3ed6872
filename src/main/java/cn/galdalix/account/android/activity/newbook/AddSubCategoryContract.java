/*
 * Links the subcategory screen of a new book with its presenter. The presenter either adds a
 * subcategory under a category or changes an existing one, and reports each result or failure to
 * the view.
 */
package cn.galdalix.account.android.activity.newbook;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.SecondClassificationEntity;
import com.component.model.SubCategoryUpdateBo;

/**
 * 新账本添加/修改子分类
 */
public interface AddSubCategoryContract {

    interface View extends BaseView {
        /**
         * 添加成功: 新子分类和父分类新的子分类序列
         */
        void requestSusucess(SecondClassificationEntity pData);

        void requestFail(String msg);

        /**
         * 修改成功: 修改后的子分类
         */
        void UpdateSucess(SubCategoryUpdateBo pData);
    }

    interface Presenter extends BasePresenter {
        void requestAddSubCategory(String aId, int cId, String cSubName, String iconId);

        /**
         * Takes the same arguments as adding, plus cSubId to pick which subcategory is changed.
         */
        void requestUpdateSubCategory(String aId, int cId, String cSubId, String cSubName, String iconId);
    }
}
