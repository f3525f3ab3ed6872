/*
 * Sends the account list and delete requests through RebateService and relays each asynchronous
 * result to the view. Every callback runs the BindCallback super method first, then forwards
 * either the data or the HttpException message to the matching view method.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.AliPayAccountBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter
import com.component.model.NullEntity

class AccountManagerP(pView: AccountManagerContract.View?) : BasePresenter<AccountManagerContract.View>(pView), AccountManagerContract.Presenter {


    override fun getAccountList() {
        // Only the list request opens the loading dialog, and nothing in this file closes it.
        mView.showLoadingDialog()
        newRequest(RebateService::class.java).queryAliPayAccountList().enqueue(object : BindCallback<AliPayAccountBo>() {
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

    override fun delAccount(alias: String, account: String) {
        newRequest(RebateService::class.java).delAliPayAccountList(alias, account).enqueue(object : BindCallback<NullEntity>() {
            override fun succeed(pData: NullEntity) {
                super.succeed(pData)
                // The success text is a fixed string, and the response body pData is not used.
                mView.delAccountStateSuccess("删除成功")
            }

            override fun failed(pE: HttpException) {
                super.failed(pE)
                // Delete failures reach the view through delAccountState, carrying the exception's
                // message.
                mView.delAccountState(pE.msg)
            }
        })
    }


}
