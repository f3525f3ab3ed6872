/*
 * Contract for the financial detail screen: the presenter fetches the detail with no arguments,
 * and the view receives either a FinancialDetailBo or a failure message.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.FinancialDetailBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface FinancialDetailContract {
    interface Presenter : BasePresenter {
        fun getFinancialDetail()
    }

    interface View : BaseView {

        fun getFinancialDetailSuccess(result: FinancialDetailBo)
        fun getFinancialDetailFailed(msg: String)
    }

}
