/*
 * Declares the presenter and view contract for fund accounts: the presenter lists, adds and
 * updates accounts, and the view receives an AccountInfo through success.
 */
package cn.galdalix.account.android.activity.bill

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView
import com.component.model.AccountInfo

interface AccountTypeContract {
    interface Presenter : BasePresenter {
        fun fundAccount()
        fun addFundAccount(accountname: String, type: Int, accountNo: String)
        fun updateFundAccount(accountId: String, accountType: Int)
    }

    interface View : BaseView {
        fun success(accountInfoBo: AccountInfo)
    }

}
