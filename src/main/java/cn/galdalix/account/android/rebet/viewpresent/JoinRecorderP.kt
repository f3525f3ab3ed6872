/*
 * Fetches the register list for a view: getRegisterList builds a RebateService request, queues it,
 * and routes the outcome back to the view through one of two callbacks.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.RebateService
import cn.galdalix.account.android.rebet.model.RegisterListEntity

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter

class JoinRecorderP(pView: JoinRecorderContract.View?) : BasePresenter<JoinRecorderContract.View>(pView), JoinRecorderContract.Presenter {

    override fun getRegisterList() {
        newRequest(RebateService::class.java)
                .getRegisterList()
                .enqueue(object : BindCallback<RegisterListEntity>() {
                    // Runs the base callback's own handling first, then passes the parsed
                    // RegisterListEntity to the view unchanged.
                    override fun succeed(pData: RegisterListEntity) {
                        super.succeed(pData)
                        mView.getregisterListSuccess(pData)
                    }
                    // After the base handling, the view receives pE.msg as its failure text;
                    // nothing is retried.
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getregisterListFailed(pE.msg)
                    }
                })
    }
}
