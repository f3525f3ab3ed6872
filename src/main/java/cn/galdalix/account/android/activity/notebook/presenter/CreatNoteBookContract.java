/*
 * Defines the view and presenter pair for creating a notebook from a type and name and for
 * renaming one by id. The view has separate success callbacks for add and update, plus an update
 * failure callback.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.ListEntity;

/**
 * 记事本信息的新建更新接口
 */

public interface CreatNoteBookContract {

    interface View extends BaseView {

        void addBookSuccess(ListEntity entity);

        void updateBookSuccess(ListEntity entity);

        void updateBookFailure(String msg);


    }

    interface Presenter extends BasePresenter {

        void addNoteBook(int type, String bookName);

        void updateNoteBook(String id, String bookName);
    }

}
