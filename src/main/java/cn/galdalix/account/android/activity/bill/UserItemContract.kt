/*
 * Pairs a presenter that pages a user item list by last type and last time with a view told of
 * success or failure.
 */
package cn.galdalix.account.android.activity.bill

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView
import com.component.model.ItemListEntity

interface UserItemContract {
    interface Presenter : BasePresenter {
        fun userItemList(lastType: Int, lastTime: Long)
    }

    interface View : BaseView {
        fun failure()
        fun success(pData: ItemListEntity)
    }
}
