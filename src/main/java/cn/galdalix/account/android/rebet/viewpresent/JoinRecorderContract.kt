/*
 * Contract for the registration record list: the presenter requests it with no arguments, and the
 * view receives either a RegisterListEntity or a failure message.
 */
package cn.galdalix.account.android.rebet.viewpresent

import cn.galdalix.account.android.rebet.model.RegisterListEntity

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface JoinRecorderContract {

    interface Presenter : BasePresenter {
        fun getRegisterList()
    }

    interface View : BaseView {
        fun getregisterListSuccess(result: RegisterListEntity)
        fun getregisterListFailed(msg: String)
    }
}
