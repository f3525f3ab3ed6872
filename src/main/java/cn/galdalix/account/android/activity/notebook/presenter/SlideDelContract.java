/*
 * Defines the view and presenter pair for deleting or leaving a notebook by its id and for loading
 * the user's info. The view has one success callback for each request.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.UserEntity;

/**
 * 侧滑删除接口
 */

public interface SlideDelContract {

    interface View extends BaseView {

        void delSuccess(String msg);

        void getUserInfoSuccess(UserEntity entity);

        void quiteSuccess(String msg);

    }

    interface Presenter extends BasePresenter {

        void requestDel(String bookId);

        void getUserInfo();

        void requestQuite(String bookId);

    }

}
