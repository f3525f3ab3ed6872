/*
 * Pairs a presenter that fetches loan detail with a view that receives either a LoanDetailBo on
 * success or a message string on failure.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.LoanDetailBo

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

/**
 * 界面的数据Contract
 */
interface LoanDetailContract {
    interface Presenter : BasePresenter {
        /**
         * 获取  列表 详情 数据
         */
        fun getLoanDetail()
    }

    interface View : BaseView {
        fun getLoanDetailSuccess(result: LoanDetailBo)
        fun getLoanDetailFailed(msg: String)
    }
}
