/*
 * Handles changing the bound mobile number: getCaptcha asks MessageGetModel for a code of type
 * "sign", and bindPhoneRequest submits the number with the code the user entered. Only a failed
 * code request and a successful binding reach the view. A failed binding is shown only as a toast.
 */
package cn.galdalix.account.android.activity.mine

import com.telrera.retrofit.exception.HttpException
import com.telrera.toaster.Toaster
import com.component.activity.BasePresenter
import com.component.model.NullEntity

class  ModifyMobilePresenter(pView: ModifyMobileContract.View?) : BasePresenter<ModifyMobileContract.View>(pView),ModifyMobileContract.Presenter {

    /**
     * Built with this presenter, and the callbacks it enqueues are this presenter's BindCallback
     * instances.
     */
    val  getMessage= MessageGetModel(this)
    override fun getCaptcha(phone: String) {
        // Only failed is overridden here, so success is left to the base BindCallback and the view
        // hears only of failures.
        getMessage.getCaptcha(phone,"sign",object :BindCallback<NullEntity>(){

            override fun failed(pE: HttpException) {
                super.failed(pE)

                mView.getCaptchaFailed(pE.msg);
            }


        })
    }

    override fun bindPhoneRequest(phone: String, vCode: String) {
        request().bindPhoneRequest(phone, vCode)
                .enqueue(object : BindCallback<NullEntity>() {
                    // Overrides the one-argument succeed and passes the server's message from the
                    // response body on to the view.
                    override fun succeed(pData: NullEntity) {
                        super.succeed(pData)
                        mView.bindPhoneRequestSuccess(pData.msg);
                    }

                    // A failed binding does not call the view; the error message appears only as a
                    // toast.
                    override fun failed(pE: HttpException) {
                        super.failed(pE)
                        Toaster.show(pE.msg);
                    }


                })

    }
}
