/*
 * Drives the wallet screen defined by MineWalletContract: it loads wallet records, loads the
 * balance, and submits a withdrawal. Each method queues one RebateService request and turns the
 * asynchronous result into a view callback; list failures reach the view, while balance and
 * withdrawal failures are only shown through Toaster.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.activity.mine.punch.MineWalletContract
import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RebateService
import cn.galdalix.account.android.rebet.model.WalletRecorderBo

import com.telrera.retrofit.exception.HttpException
import com.telrera.toaster.Toaster
import com.component.activity.BasePresenter
import com.component.model.NullEntity

class MineWalletP(pView: MineWalletContract.View?) : BasePresenter<MineWalletContract.View>(pView), MineWalletContract.Presenter {

    /**
     * Requests getWalletRecorders and delivers the WalletRecorderBo to getWalletListSuccess, or
     * pE.msg to getWalletListFailed.
     */
    override fun getRebateList() {
        newRequest(RebateService::class.java)
            .getWalletRecorders()
            .enqueue(object : BindCallback<WalletRecorderBo>() {

                override fun succeed(pData: WalletRecorderBo) {
                    super.succeed(pData)
                    mView.getWalletListSuccess(pData)
                }

                override fun failed(pE: HttpException) {
                    super.failed(pE)
                    mView.getWalletListFailed(pE.msg)
                }
            })
    }

    override fun postWalletBalance() {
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

    /**
     * withDrawType selects the channel string sent as the second argument: 0 sends "weixin" and
     * any other value, such as 1 or -1, sends "alipay". money, account and realName pass through
     * unchanged, and success carries no data, so the view only learns that the call succeeded.
     */
    override fun getBalanceWx(money: String, account: String, realName: String,withDrawType:Int) {
        newRequest(RebateService::class.java)
            .getMoneyFromWx(money, if (withDrawType==0)"weixin" else "alipay", account, realName)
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
