/*
 * Declares a presenter and view for account and withdrawal actions: a withdrawal, two balance
 * fetches, an account query and a second withdrawal entry point. Both balance fetches report
 * through the same postWalletBalanceSuccess, so the view cannot tell which one answered.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.AliPayAccountBo
import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RebateProfileBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface RebateAccountContract {
    interface Presenter : BasePresenter {
        fun withDraw(account: String, money: String, realName: String)
        /**
         * 获取余额
         */
        fun postWalletBalance()
        /**
         * 获取余额
         */
        fun postWxWalletBalance()

        /**
         * 获取个人账户信息
         */
        fun queryAccount()

        /**
         * 提现
         */
        fun getBalanceWxPunck(money: String, account: String, realName: String)
    }

    interface View : BaseView {
        /**
         * Receives the RebateProfileBo returned by withDraw.
         */
        fun withDrawSuccess(pData: RebateProfileBo)

        /**
         * 获取余额
         */
        fun postWalletBalanceSuccess(account: BalanceBo)

        /**
         * 获取个人账户数据成功
         */
        fun queryAccountSuccess(account:AliPayAccountBo)
        fun queryAccountFailed(msg: String)
        /**
         * Called with no data when the getBalanceWxPunck request succeeds in RebateAccountP.
         */
        fun getBalanceSuccess()
    }
}
