/*
 * Defines the account screen's contract. The presenter loads the account list and deletes one
 * account by alias and account. The view receives the list or a load-failure message, plus
 * separate failure and success messages for deletes.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.AliPayAccountBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface AccountManagerContract {
    interface Presenter : BasePresenter {
        fun getAccountList()
        fun delAccount(alias: String, account: String)
    }

    interface View : BaseView {

        fun queryAccountSuccess(account: AliPayAccountBo)
        fun queryAccountFailed(msg: String)
        fun delAccountState(msg: String)
        fun delAccountStateSuccess(msg: String)
    }

}
