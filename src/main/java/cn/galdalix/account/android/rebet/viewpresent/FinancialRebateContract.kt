/*
 * Contract for the financial rebate platform list. The presenter requests the list for a given
 * integer type, and the view receives either a PlatformListBo or a failure message.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.PlatformListBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface FinancialRebateContract {
    interface Presenter : BasePresenter {

        fun getFinancialRebateList(type: Int)
    }

    interface View : BaseView {

        fun getFinancialRebateListSuccess(result: PlatformListBo)

        fun getFinancialRebateListFailed(msg: String)
    }

}
