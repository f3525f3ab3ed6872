/*
 * Loads a page of a user's items by index and uid. The result goes back to the view through one of
 * two calls, success or failure, and each runs after the base callback handling.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import com.telrera.logger.Logger;
import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.model.ItemListEntity;

public class AccountUserItemPresenter extends BasePresenter<UserItemContract.View> implements UserItemContract.Presenter {
    public AccountUserItemPresenter(UserItemContract.View view) {
        super(view);
    }

    @Override
    public void userItemList(int index, long uid) {
        request().userItemListRequest(index, uid).enqueue(new BindCallback<ItemListEntity>() {
            @Override
            public void succeed(@NonNull ItemListEntity itemListEntity) {
                super.succeed(itemListEntity);
                mView.success(itemListEntity);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
                Logger.e(httpException.getMessage());
                // failure() carries no message; the error text only reaches the log just above.
                mView.failure();
            }
        });
    }
}
