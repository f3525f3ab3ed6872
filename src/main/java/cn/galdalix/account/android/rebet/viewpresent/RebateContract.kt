/*
 * Declares a presenter with three URL-driven list fetches and one explore fetch, and a view with a
 * success and a failure callback for each.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.ActlistEntity
import cn.galdalix.account.android.rebet.model.CardListBo
import cn.galdalix.account.android.rebet.model.FinancelistBo
import cn.galdalix.account.android.rebet.model.RebateExploreBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

/**
 * 界面的数据Contract
 */
interface RebateContract {
    interface Presenter : BasePresenter {
        /**
         * 获取  列表 详情 数据
         */
        fun getLoanList(url: String)

        fun getFinanceiList(url: String)

        fun getCardList(url: String)

        fun getExplore()
    }

    /**
     * Loan and finance failures accept a null message, while card and explore failures require a
     * non-null String, so an implementation must supply text for those two.
     */
    interface View : BaseView {
        fun getLoanListSuccess(pData: ActlistEntity)
        fun getLoanListFailed(msg: String?)
        fun getFinanceListSuccess(pData: FinancelistBo)
        fun getFinanceListFailed(msg: String?)
        fun getCardListFailed(msg: String)
        fun getCardListSuccess(result: CardListBo)
        fun getExploreFailed(msg: String)
        fun getExploreSuccess(result: RebateExploreBo)
    }
}
