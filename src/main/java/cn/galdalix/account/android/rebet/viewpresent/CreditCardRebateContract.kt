/*
 * Contract for loading the credit-card rebate list: the presenter requests it with no arguments,
 * and the view receives either a CardListBo or a failure message.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.CardListBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface CreditCardRebateContract {

    interface Presenter : BasePresenter {
        fun getCardList()
    }

    interface View : BaseView {
        fun getCreditCardRebateListSuccess(result: CardListBo)
        fun getCreditCardRebateListFailed(msg: String)
    }
}
