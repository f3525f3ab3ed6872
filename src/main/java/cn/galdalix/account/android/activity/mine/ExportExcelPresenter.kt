/*
 * Sends the export request for a notebook id, an address and a start and end time through the
 * shared request() service. It forwards the outcome to the view once the call completes.
 */
package cn.galdalix.account.android.activity.mine

import com.telrera.retrofit.exception.HttpException
import com.telrera.toaster.Toaster
import com.component.activity.BasePresenter
import com.component.model.NullEntity

import retrofit2.Response

class  ExportExcelPresenter(pView: ExportExcelContract.View?) : BasePresenter<ExportExcelContract.View>(pView), ExportExcelContract.Presenter {
    override fun sendMailToUser(aid: String, mailto: String,start :String,end :String) {
        request().sendMailToUser(aid,mailto,start,end)
                .enqueue(object : BindCallback<NullEntity>() {
                    override fun succeed(pResponse: Response<*>, pData: NullEntity) {
                        super.succeed(pResponse, pData)
                        // Passes the address it was given rather than anything from the response,
                        // because the view stores that value as the remembered address.
                        mView.sendMailToUserSuccess(mailto);
                    }

                    override fun failed(pE: HttpException) {
                        // super.failed runs before the view is told, so the base callback's
                        // handling comes first.
                        super.failed(pE)
                        mView.sendMailToUserFailue(pE.msg);
                        Toaster.show(pE.msg);
                    }
                })
    }
}
