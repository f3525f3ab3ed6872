/*
 * Loads the platform list for the financial rebate screen from RebateService and forwards the
 * asynchronous result to the view.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.PlatformListBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter

class FinancialRebateP(pView: FinancialRebateContract.View?) : BasePresenter<FinancialRebateContract.View>(pView), FinancialRebateContract.Presenter {


    override fun getFinancialRebateList(type: Int) {

        // The type argument is passed unchanged to getPlatformList. The view gets the
        // PlatformListBo or the exception message, each after the BindCallback super method has
        // run.
        newRequest(RebateService::class.java).getPlatformList(type)
                .enqueue(object : BindCallback<PlatformListBo>() {
                    override fun succeed(pData: PlatformListBo) {
                        super.succeed(pData)
                        mView.getFinancialRebateListSuccess(pData)
                    }

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getFinancialRebateListFailed(pE.msg)
                    }
                })

    }
}
