/*
 * Serves the book list screen: it fetches the user's info, deletes a book or leaves one. Each
 * delete or quit success reaches the view with the server's message. Delete and quit failures are
 * toasted directly rather than passed to the view.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.NullEntity;
import com.component.model.UserEntity;

/**
 * 账本列表: 取用户的账本, 删除 (创建者) 或退出 (成员) 账本
 */
public class SlidePresenter extends BasePresenter<SlideDelContract.View> implements SlideDelContract.Presenter {

    public SlidePresenter(SlideDelContract.View view) {
        super(view);
    }

    @Override
    public void requestDel(String bookId) {
        request().deleteBook(bookId).enqueue(new BindCallback<NullEntity>() {
            @Override
            public void succeed(@NonNull NullEntity entity) {
                super.succeed(entity);
                // The success text comes from the response entity, not from a local string.
                mView.delSuccess(entity.getMsg());
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void getUserInfo() {
        // There is no failed override here, so a failed fetch gets only the base BindCallback
        // handling and the view hears nothing.
        request().requestUserInfo().enqueue(new BindCallback<UserEntity>() {
            @Override
            public void succeed(@NonNull UserEntity userEntity) {
                super.succeed(userEntity);
                mView.getUserInfoSuccess(userEntity);
            }
        });
    }

    @Override
    public void requestQuite(String bookId) {
        // Unlike deleteBook, this call takes a full endpoint address built from BASE_URL.
        request().exitNoteBook(UrlConstans.BASE_URL + "app/account/quitBook", bookId).enqueue(new BindCallback<NullEntity>() {
            @Override
            public void succeed(@NonNull NullEntity entity) {
                super.succeed(entity);
                mView.quiteSuccess(entity.getMsg());
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
            }
        });
    }
}
