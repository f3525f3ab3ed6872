/*
 * Pairs the export screen with its presenter: the single send request reports back either through
 * the success callback, which gets an address, or through the failure callback, which gets a
 * message.
 */
package cn.galdalix.account.android.activity.mine

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface ExportExcelContract {

    interface View : BaseView {
        fun sendMailToUserSuccess(res :String);

        fun sendMailToUserFailue(res :String);

        fun requestFaliur();

    }

    interface Presenter : BasePresenter {
        fun sendMailToUser(aid :String,mailto :String, start :String,end :String);


    }
}
