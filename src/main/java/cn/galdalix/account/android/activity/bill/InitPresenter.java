/*
 * Presenter for the RootInitContract view: it issues three asynchronous requests and reports each
 * success to a matching view callback. The upgrade check and the config request go through
 * request() with paths under BASE_URL and show failures in a toast. The sign request uses a
 * RebateService built by newRequest; its failure is only logged at debug level, and the view is
 * not told.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import cn.galdalix.account.android.rebet.model.RebateService;

import com.telrera.logger.Logger;
import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.ConfigBean;
import com.component.model.NullEntity;

public class InitPresenter extends BasePresenter<RootInitContract.View> implements RootInitContract.Presenter{

    public InitPresenter(RootInitContract.View view) {
        super(view);
    }

    @Override
    public void requestUpgrade() {
        request().checkUpgrade(UrlConstans.BASE_URL + "app/upgrade")
                .enqueue(new BindCallback<ConfigBean>(){
                    @Override
                    public void succeed(@NonNull ConfigBean configBo) {
                        super.succeed(configBo);
                        // The parsed ConfigBean is handed to the view as received.
                        mView.upgradleRespondSuccess(configBo);
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        Toaster.show(e.getMsg());
                    }
                });
    }

    @Override
    public void requestConfig() {
        request().checkConfig(UrlConstans.BASE_URL + "app/config")
                .enqueue(new BindCallback<NullEntity>(){
                    @Override
                    public void succeed(@NonNull NullEntity nullEntity) {
                        super.succeed(nullEntity);
                        // Only the response message is passed to the view, not the entity.
                        mView.requestConfigSuccess(nullEntity.getMsg());
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        Toaster.show(e.getMsg());
                    }
                });
    }

    @Override
    public void morningSign() {
        // A separate service type whose sign call takes no URL, unlike the two request() calls
        // above.
        RebateService req = newRequest(RebateService.class);
                    req.getUpSign().enqueue(new BindCallback<NullEntity>(){
                        @Override
                        public void succeed(@NonNull NullEntity nullEntity) {
                            super.succeed(nullEntity);
                            mView.morningSignSuccess();
                        }

                        @Override
                        public void failed(@NonNull HttpException e) {
                            super.failed(e);
                            Logger.d(e.getMsg());
                        }
                    });
    }
}
