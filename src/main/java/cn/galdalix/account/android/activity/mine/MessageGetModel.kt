/*
 * Requests a verification code for a phone number and a type, and enqueues the call with the
 * caller's callback so the result goes straight to that presenter. Both methods make the same
 * request and differ only in the view type of the callback they accept, one for the mobile-change
 * screen and one for login.
 */
package cn.galdalix.account.android.activity.mine

import cn.galdalix.account.android.activity.login.LoginContract

import com.telrera.frame.basis.FramePresenter
import com.component.activity.BaseModel
import com.component.model.NullEntity

public class MessageGetModel(pFramePresenter: FramePresenter<*>?) : BaseModel() {

    /**
     * 验证码
     */
    fun getCaptcha(phone: String, type: String, param: FramePresenter<ModifyMobileContract.View>.BindCallback<NullEntity>) {
        request().getmobilevcodewith(phone, type).enqueue(param)
    }

    /**
     * 验证码
     */
    fun getCaptchaLogin(phone: String, type: String, param: FramePresenter<LoginContract.View>.BindCallback<NullEntity>) {
        request().getmobilevcodewith(phone, type).enqueue(param)
    }


}
