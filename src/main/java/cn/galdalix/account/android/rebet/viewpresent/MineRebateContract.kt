/*
 * Declares a presenter with a list fetch and a balance fetch; its view has success and failure
 * callbacks for the list but only a success callback for the balance.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RabateListEntity

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface MineRebateContract {
    interface Presenter : BasePresenter {
        fun getRebateList()
        fun postWalletBalance()
    }

    interface View : BaseView {
        fun getRebateListSuccess(result: RabateListEntity)
        fun getRebateListFailed(msg: String)
        fun postWalletBalanceSuccess(blanceBo: BalanceBo)
    }
}
