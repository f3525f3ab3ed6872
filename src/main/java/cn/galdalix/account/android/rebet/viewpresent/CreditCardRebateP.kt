/*
 * Requests the credit-card rebate list from RebateService and hands the asynchronous result to the
 * view.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.CardListBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter

class CreditCardRebateP(pView: CreditCardRebateContract.View?) : BasePresenter<CreditCardRebateContract.View>(pView), CreditCardRebateContract.Presenter {


    override fun getCardList() {

        // No loading dialog is opened here. On success the view gets the CardListBo, and on
        // failure it gets the exception message, each after the BindCallback super method runs.
        newRequest(RebateService::class.java).getCreditCardRebateList()
                .enqueue(object : BindCallback<CardListBo>() {
                    override fun succeed(pData: CardListBo) {
                        super.succeed(pData)
                        mView.getCreditCardRebateListSuccess(pData)
                    }

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getCreditCardRebateListFailed(pE.msg)
                    }
                })
    }

}
