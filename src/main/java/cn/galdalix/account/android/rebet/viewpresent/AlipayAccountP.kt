/*
 * Submits a new account to RebateService under the fixed kind "alipay" and tells the view when the
 * request succeeds.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.telrera.toaster.Toaster
import com.component.activity.BasePresenter
import com.component.model.NullEntity

class AlipayAccountP(pView: AlipayAccountContract.View?) : BasePresenter<AlipayAccountContract.View>(pView), AlipayAccountContract.Presenter {


    override fun addAccount(account: String, alias: String) {
        // The service takes the kind first, then account and alias in the order this method
        // receives them.
        newRequest(RebateService::class.java).addAliPayAccount("alipay", account, alias).enqueue(object : BindCallback<NullEntity>() {
            override fun succeed(pData: NullEntity) {
                super.succeed(pData)
                mView.addAlipayAccountSuccess()
            }

            override fun failed(pE: HttpException) {
                super.failed(pE)
                // Failures are toasted here directly, so this presenter never calls the view's
                // addAlipayAccountFailed.
                Toaster.show(pE.msg)
            }
        })
    }
}
