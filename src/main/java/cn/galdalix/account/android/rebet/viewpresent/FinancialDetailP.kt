/*
 * Fetches the financial detail through RebateService's requestFinanceDetail. On success it
 * forwards the FinancialDetailBo to the view, and on failure the HttpException message, each after
 * the BindCallback super method runs.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.FinancialDetailBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter

class FinancialDetailP(pView: FinancialDetailContract.View?) : BasePresenter<FinancialDetailContract.View>(pView), FinancialDetailContract.Presenter {


    override fun getFinancialDetail() {

        newRequest(RebateService::class.java).requestFinanceDetail().enqueue(object : BindCallback<FinancialDetailBo>() {
            override fun succeed(pData: FinancialDetailBo) {
                super.succeed(pData)
                mView.getFinancialDetailSuccess(pData)
            }

            override fun failed(pE: HttpException) {
                super.failed(pE)
                mView.getFinancialDetailFailed(pE.msg)
            }
        })

    }
}
