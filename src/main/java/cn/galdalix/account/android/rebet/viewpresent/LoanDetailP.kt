/*
 * Implements LoanDetailContract: getLoanDetail queues a RebateService.requestLoanDetail call and
 * reports its asynchronous result to the view, so the view must be ready to receive either
 * callback after the call returns.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.LoanDetailBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter

class LoanDetailP(pView: LoanDetailContract.View?) : BasePresenter<LoanDetailContract.View>(pView), LoanDetailContract.Presenter {

    override fun getLoanDetail() {
        newRequest(RebateService::class.java)
                .requestLoanDetail()
                .enqueue(object : BindCallback<LoanDetailBo>() {
                    override fun succeed(pData: LoanDetailBo) {
                        super.succeed(pData)
                        mView.getLoanDetailSuccess(pData)
                    }

                    // Failure passes pE.msg to getLoanDetailFailed after the base callback's
                    // handling.
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getLoanDetailFailed(pE.msg)
                    }
                })
    }
}
