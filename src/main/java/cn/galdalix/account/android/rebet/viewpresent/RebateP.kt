/*
 * Connects the rebate screen's view to the network. Each of the four presenter methods builds a
 * RebateService proxy through newRequest, enqueues one asynchronous request, and forwards the
 * outcome to its own pair of success and failure methods on mView. The presenter keeps no state
 * between calls, so requests can be started in any order and their callbacks arrive independently.
 * On failure only the exception's msg text reaches the view.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.ActlistEntity
import cn.galdalix.account.android.rebet.model.CardListBo
import cn.galdalix.account.android.rebet.model.FinancelistBo
import cn.galdalix.account.android.rebet.model.RebateExploreBo
import cn.galdalix.account.android.rebet.model.RebateService

import com.telrera.retrofit.exception.HttpException
import com.component.activity.BasePresenter

/**
 * The view is handed to BasePresenter, and every callback below reaches it through the inherited
 * mView.
 */
class RebateP(pView : RebateContract.View?) : BasePresenter<RebateContract.View>(pView) , RebateContract.Presenter{


    /**
     * Unlike the list methods, the explore request takes no url.
     */
    override fun getExplore() {
        newRequest(RebateService::class.java)
                .requestRebateExplore()
                .enqueue(object : BindCallback<RebateExploreBo>() {
                    override fun succeed(pData: RebateExploreBo) {
                        // The base callback handling runs before the view is notified, in both the
                        // success and failure branches of every request here.
                        super.succeed(pData)
                        mView.getExploreSuccess(pData)
                    }

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getExploreFailed(pE.msg)
                    }
                })
    }

    /**
     * The caller's url is passed unchanged to requestRebateCardLIst. The finance and loan methods
     * follow the same pattern.
     */
    override fun getCardList(url: String) {
        newRequest(RebateService::class.java)
                .requestRebateCardLIst(url)
                .enqueue(object : BindCallback<CardListBo>() {
                    override fun succeed(pData: CardListBo) {
                        super.succeed(pData)
                        mView.getCardListSuccess(pData)
                    }

                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getCardListFailed(pE.msg)
                    }
                })

    }

    override fun getFinanceiList(url: String) {
        newRequest(RebateService::class.java)
                .requestFinanceList(url)
                .enqueue(object : BindCallback<FinancelistBo>() {
                    override fun succeed(pData: FinancelistBo) {
                        super.succeed(pData)
                        mView.getFinanceListSuccess(pData)
                    }


                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getFinanceListFailed(pE.msg)
                    }
                })
    }

    /**
     * Loan results are typed as ActlistEntity, so that is the model the view's getLoanListSuccess
     * receives.
     */
    override fun getLoanList(url: String) {
        newRequest(RebateService::class.java)
                .requestLoanList(url)
                .enqueue(object : BindCallback<ActlistEntity>() {
                    override fun succeed(pData: ActlistEntity) {
                        super.succeed(pData)
                        mView.getLoanListSuccess(pData)
                    }


                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        mView.getLoanListFailed(pE.msg)
                    }
                })
    }


}
