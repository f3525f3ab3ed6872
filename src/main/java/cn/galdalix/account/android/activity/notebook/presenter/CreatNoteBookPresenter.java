/*
 * Creates a book from a type and a name, or renames an existing book by id. On success it hands
 * the server's ListEntity to the view.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.model.ListEntity;

/**
 * 新建账本 (类型与名称), 修改账本名称; 备注与名称相同
 */
public class CreatNoteBookPresenter extends BasePresenter<CreatNoteBookContract.View> implements CreatNoteBookContract.Presenter {

    public CreatNoteBookPresenter(CreatNoteBookContract.View view) {
        super(view);
    }

    @Override
    public void addNoteBook(int type, String bookName) {
        // The name is sent twice, filling both the name and the remark arguments of addBook;
        // updateBook below does the same.
        request().addBook(type, bookName, bookName).enqueue(new BindCallback<ListEntity>() {
            @Override
            public void succeed(@NonNull ListEntity entity) {
                super.succeed(entity);
                mView.addBookSuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                // Add failures are toasted here, while update failures go to the view's
                // updateBookFailure. Only updates let the screen react to a failure.
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void updateNoteBook(String id, String bookName) {
        request().updateBook(id, bookName, bookName).enqueue(new BindCallback<ListEntity>() {
            @Override
            public void succeed(@NonNull ListEntity entity) {
                super.succeed(entity);
                mView.updateBookSuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.updateBookFailure(e.getMsg());
            }
        });
    }
}
