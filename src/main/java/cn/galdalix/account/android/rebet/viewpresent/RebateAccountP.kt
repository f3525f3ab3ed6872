/*
 * Implements RebateAccountContract by turning each presenter call into one queued RebateService
 * request and one view callback on success. Failures of the account query go to queryAccountFailed
 * with pE.msg; every other failure is shown through Toaster.show with pE.message. withDraw and
 * queryAccount show a loading dialog on the view before queuing, the others do not. The class
 * holds no fields, so calls are independent and results arrive in completion order.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.AliPayAccountBo
import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RebateProfileBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.telrera.toaster.Toaster
import com.component.activity.BasePresenter
import com.component.model.NullEntity

class RebateAccountP(pView: RebateAccountContract.View?) : BasePresenter<RebateAccountContract.View>(pView), RebateAccountContract.Presenter {

    /**
     * The channel is fixed to "alipay" here; account, money and realName follow it in that order,
     * which differs from getBalanceWxPunck's money-first order.
     */
    override fun withDraw(account: String, money: String, realName: String) {
        // Passes false to showLoadingDialog, unlike queryAccount which uses the no-argument form.
        mView.showLoadingDialog(false)
        newRequest(RebateService::class.java)
                .requestWithDraw("alipay",account, money,realName)
                .enqueue(object : BindCallback<RebateProfileBo>() {
                    override fun succeed(pData: RebateProfileBo) {
                        super.succeed(pData)
                        mView.withDrawSuccess(pData)
                    }

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        Toaster.show(pE.message)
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

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        Toaster.show(pE.message)
                    }
                })
    }

    /**
     * Uses getWalletBalance rather than getBalance but reports through the same
     * postWalletBalanceSuccess; if both balance calls are in flight, the view receives the
     * later-finishing result last.
     */
    override fun postWxWalletBalance() {
        newRequest(RebateService::class.java)
                .getWalletBalance()
                .enqueue(object : BindCallback<BalanceBo>() {
                    override fun succeed(pData: BalanceBo) {
                        super.succeed(pData)
                        mView.postWalletBalanceSuccess(pData)
                    }
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        Toaster.show(pE.message)
                    }
                })
    }

    override fun queryAccount() {
        mView.showLoadingDialog()
        newRequest(RebateService::class.java)
                .queryAliPayAccountList()
                .enqueue(object : BindCallback<AliPayAccountBo>() {
                    override fun succeed(pData: AliPayAccountBo) {
                        super.succeed(pData)
                        mView.queryAccountSuccess(pData)
                    }

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.queryAccountFailed(pE.msg)
                    }
                })
    }

    /**
     * Sends the same getMoneyFromWx request as MineWalletP.getBalanceWx does for a nonzero
     * withDrawType, since the channel is fixed to "alipay"; success carries no data.
     */
    override fun getBalanceWxPunck(money: String, account: String, realName: String) {
        newRequest(RebateService::class.java)
                .getMoneyFromWx(money,"alipay", account, realName)
                .enqueue(object : BindCallback<NullEntity>() {
                    override fun succeed(pData: NullEntity) {
                        super.succeed(pData)
                        mView.getBalanceSuccess()
                    }
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        Toaster.show(pE.message)
                    }
                })
    }
}
