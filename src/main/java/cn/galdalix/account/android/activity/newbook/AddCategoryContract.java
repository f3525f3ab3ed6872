/*
 * Links the screen that adds a top-level category to a new book with its presenter. The presenter
 * sends the book id, the base-type code, the category name and the icon. The view gets either the
 * server's result or a failure message.
 */
package cn.galdalix.account.android.activity.newbook;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.AddPrimaryTypeAdapter;

/**
 * 新账本添加一级分类
 */
public interface AddCategoryContract {

    interface View extends BaseView {
        /**
         * 添加成功: 新分类和账本新的使用/未使用序列
         */
        void requestSuccess(AddPrimaryTypeAdapter pData);

        void requestFail(String msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * @param rId  所属基础大类的编码
         * @param icon 图标 id
         */
        void requestAddCategory(String aId, int rId, String cName, String icon);
    }
}
