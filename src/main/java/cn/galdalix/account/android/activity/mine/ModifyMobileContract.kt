/*
 * Pairs the mobile-number change screen with its presenter: the presenter fetches a verification
 * code and submits the number with that code, and the view hears of a failed code request or a
 * successful binding.
 */
package cn.galdalix.account.android.activity.mine

import com.telrera.frame.basis.BasePresenter
import com.telrera.frame.basis.BaseView

interface ModifyMobileContract {

    interface View : BaseView{
        fun  bindPhoneRequestSuccess(msg :String);

        fun  getCaptchaFailed(msg :String);
    }

    interface Presenter : BasePresenter{

         fun bindPhoneRequest(phone :String,vCode :String);

         fun getCaptcha(phone :String);
    }
}
