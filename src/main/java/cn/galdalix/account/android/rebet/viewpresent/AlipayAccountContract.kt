/*
 * Contract for adding an Alipay account: the presenter takes an account and an alias, and the view
 * hears success with no data or failure with a message.
 */
package cn.galdalix.account.android.rebet.viewpresent

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface  AlipayAccountContract{
    interface Presenter : BasePresenter {
        fun addAccount(account: String, alias: String)
    }

    interface View : BaseView {
        fun addAlipayAccountSuccess()
        fun addAlipayAccountFailed(msg: String)
    }

}
