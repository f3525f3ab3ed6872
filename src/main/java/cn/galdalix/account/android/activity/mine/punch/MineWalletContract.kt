/*
 * Pairs the wallet screen with its presenter. The presenter starts the balance, record-list and
 * withdrawal requests, and the view receives the balance, the records, a list failure, and a
 * success signal that makes it reload.
 */
package cn.galdalix.account.android.activity.mine.punch

import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.WalletRecorderBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface MineWalletContract {
    interface View : BaseView {
        fun postWalletBalanceSuccess(blanceBo: BalanceBo)
        fun getWalletListSuccess(result: WalletRecorderBo)
        fun getWalletListFailed(msg: String)
        fun getBalanceSuccess()
    }

    interface Presenter : BasePresenter {

        fun postWalletBalance()
        fun getRebateList()

        /**
         * Takes the amount as a String, together with account, name and a numeric withdrawal type.
         */
        fun getBalanceWx(money: String, account: String, realName: String, withDrawType: Int)
    }
}
