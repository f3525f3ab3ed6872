/*
 * Pairs a presenter that requests ads by an optional aid with a view that receives a possibly null
 * BannerBo.
 */
package cn.galdalix.account.android.activity.bill

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView
import com.component.model.BannerBo

interface AdContract {
    interface Presenter : BasePresenter {
        fun getAd(aid: String?)
    }

    interface View : BaseView {
        fun getAdListSuccess(bannerBo: BannerBo?)
    }
}
