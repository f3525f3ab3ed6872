/*
 * Implements MineRebateContract with two independent RebateService requests, one for the rebate
 * list and one for the balance, each queued and answered asynchronously through the view. This
 * class keeps no state between them, so they may be called in any order and may complete in any
 * order.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RabateListEntity
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.telrera.toaster.Toaster
import com.component.activity.BasePresenter

class MineRebateP(pView: MineRebateContract.View?) : BasePresenter<MineRebateContract.View>(pView), MineRebateContract.Presenter {
    override fun getRebateList() {
        newRequest(RebateService::class.java)
                .getRebateList()
                .enqueue(object : BindCallback<RabateListEntity>() {
                    override fun succeed(pData: RabateListEntity) {
                        super.succeed(pData)
                        mView.getRebateListSuccess(pData)
                    }

                    // List failures go to the view with pE.msg.
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getRebateListFailed(pE.msg)
                    }
                })
    }

    override fun postWalletBalance() {
        newRequest(RebateService::class.java)
                .getBalance()
                .enqueue(object : BindCallback<BalanceBo>() {
                    override fun succeed(pData: BalanceBo) {
                        super.succeed(pData)
                        mView.postWalletBalanceSuccess(pData)
                    }

                    // The view has no balance failure callback, so the error is shown through
                    // Toaster.show with pE.message instead of being forwarded.
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        Toaster.show(pE.message)
                    }
                })
    }
}
