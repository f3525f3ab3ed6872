/*
 * Loads the bill list, the current user and the members of a bill. getList fetches incrementally:
 * it reads the update time stored per aid in UpdateTimeDB and sends it with a status flag. On
 * success it stores the response's lastTime for that aid before giving the items to the view, so
 * the next call asks from that point. The user-info and members requests forward results or
 * failures to the view after the base callback handling.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.dbdao.UpdateTimeDB;
import com.component.model.ItemListEntity;
import com.component.model.MembersBo;
import com.component.model.UserEntity;
import com.component.model.db.UpdateTimeBo;

public class BillPresenter extends BasePresenter<BillContract.View> implements BillContract.Presenter {

    public BillPresenter(BillContract.View view) {
        super(view);
    }

    @Override
    public void getList(String aid) {
        String url = UrlConstans.BASE_URL + "app/account/bookItemList";
        // Status 1 goes with a stored time; the branch below switches it to 0.
        int status = 1;
        // A null or non-numeric stored value makes Long.parseLong throw before any request is
        // made. A stored "0" parses to 0 and takes the branch below.
        long time = Long.parseLong(UpdateTimeDB.getInstance().queryUpdateTime(aid));
        // No stored update time: request with the current time and status 0
        if (0 == time) {
            time = System.currentTimeMillis();
            status = 0;
        }
        request().requestItems(url, aid, status, time).enqueue(new BindCallback<ItemListEntity>() {
            @Override
            public void succeed(@NonNull ItemListEntity itemListEntity) {
                super.succeed(itemListEntity);

                // The time is saved before the view is notified, so it has already advanced when
                // the view reacts. The record is keyed by aid.
                UpdateTimeBo bo = new UpdateTimeBo();
                bo.lasttime = itemListEntity.lastTime;
                bo.listId = aid;
                UpdateTimeDB.getInstance().addUpdateTime(bo);

                mView.getItemsInfoSuccess(itemListEntity);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
                // The view gets hideLoading, then getItemInfoFailure. The stored time is left
                // unchanged, so the next call asks from the same point.
                mView.hideLoading();
                mView.getItemInfoFailure();
            }
        });
    }

    @Override
    public void getUserInfo() {
        request().requestUserInfo().enqueue(new BindCallback<UserEntity>() {
            @Override
            public void succeed(@NonNull UserEntity userEntity) {
                super.succeed(userEntity);
                mView.getUserInfoSuccess(userEntity);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
                // Every failure is toasted.
                Toaster.show(httpException.getMsg());

                // Only code 9000 also reaches getUserInfoFailed; other codes leave the view
                // without a failure call.
                if (httpException.getCode() == 9000) {
                    mView.getUserInfoFailed(httpException.getMsg());
                }
            }
        });
    }

    @Override
    public void getMembers(String itemId) {
        // itemId is sent as given to the members endpoint; the contract names this parameter aid.
        request().requestMembers(UrlConstans.BASE_URL + "app/account/members", itemId).enqueue(new BindCallback<MembersBo>() {
            @Override
            public void succeed(@NonNull MembersBo membersBo) {
                super.succeed(membersBo);
                mView.getMembersSuccess(membersBo);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
                // Only the numeric code is passed on; the message is not shown here.
                mView.getMembersFailure(httpException.getCode());
            }
        });
    }
}
