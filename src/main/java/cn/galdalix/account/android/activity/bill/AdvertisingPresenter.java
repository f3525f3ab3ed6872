/*
 * Fetches an ad banner for a given type and hands the BannerBo to the view. A failed request only
 * reaches the base callback handling, so the view hears nothing on error.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.component.activity.BasePresenter;
import com.component.model.BannerBo;

public class AdvertisingPresenter extends BasePresenter<AdContract.View> implements AdContract.Presenter {

    public AdvertisingPresenter(AdContract.View rootView) {
        super(rootView);
    }

    @Override
    public void getAd(String type) {
        // type is passed through unchanged to requestComAd.
        request().requestComAd(type).enqueue(new BindCallback<BannerBo>() {
            @Override
            public void succeed(@NonNull BannerBo bannerBo) {
                super.succeed(bannerBo);
                mView.getAdListSuccess(bannerBo);
            }

            @Override
            public void failed(@NonNull HttpException httpException) {
                super.failed(httpException);
            }
        });
    }
}
