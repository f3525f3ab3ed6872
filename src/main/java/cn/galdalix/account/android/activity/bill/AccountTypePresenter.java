/*
 * Presenter for fund accounts. Each method builds a call through request() and enqueues it with a
 * BindCallback, so results arrive later in the callback rather than being returned to the caller.
 * Only fundAccount passes its result to the view. The add and update callbacks hand the returned
 * AccountInfoBo to the base callback's succeed and do nothing else, and their failures use the
 * base handling. The view is given once in the constructor and reached through mView.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import com.telrera.logger.Logger;
import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.model.AccountInfo;
import com.component.model.db.AccountInfoBo;

import org.jetbrains.annotations.NotNull;

public class AccountTypePresenter extends BasePresenter<AccountTypeContract.View>
        implements AccountTypeContract.Presenter {

    public AccountTypePresenter(AccountTypeContract.View view) {
        super(view);
    }

    @Override
    public void fundAccount() {
        request().fundAccount().enqueue(new BindCallback<AccountInfo>() {
            @Override
            public void succeed(@NonNull AccountInfo accountInfo) {
                mView.success(accountInfo);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                // Base failure handling runs first, then the message is logged. The view gets no
                // failure call, so it is never told that the account load failed.
                super.failed(httpException);
                Logger.e(httpException.getMessage());
            }
        });
    }

    @Override
    public void addFundAccount(@NotNull String name, int accountType, @NotNull String imgUrl) {
        request().addFundAccount(name, accountType, imgUrl).enqueue(new BindCallback<AccountInfoBo>() {
            @Override
            public void succeed(@NonNull AccountInfoBo infoBo) {
                super.succeed(infoBo);
            }
        });
    }

    @Override
    public void updateFundAccount(@NotNull String aid, int accountType) {
        request().updateFundAccount(aid, accountType).enqueue(new BindCallback<AccountInfoBo>() {
            @Override
            public void succeed(@NonNull AccountInfoBo infoBo) {
                super.succeed(infoBo);
            }
        });
    }

}
