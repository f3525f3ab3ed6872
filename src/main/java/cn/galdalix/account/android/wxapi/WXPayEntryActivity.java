/*
 * Receives WeChat pay callbacks and confirms the outcome with the app server. Intents from
 * onCreate and onNewIntent go to the WeChat API, which calls back onResp; for pay responses it
 * loads the order id, prepay id and pay id saved in the common "SP_User" preferences and calls
 * payResult. payResult asks the server for the order's status, opens the pay result screen and
 * clears the saved values on success, or shows a message, and each of its paths finishes the
 * activity. Missing saved values or a failed query post a RefreshWebView event instead.
 */
package cn.galdalix.account.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.galdalix.account.android.activity.mine.punch.WXPayResultActivity;

import com.telrera.frame.basis.FrameActivity;
import com.telrera.retrofit.exception.HttpException;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;
import com.telrera.toaster.Toaster;
import com.component.activity.AppConfig;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.model.NullEntity;
import com.component.model.evenbus.RefreshWebView;
import com.component.model.pay.SubOrderBo;
import com.component.util.StringUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    private String prepayid;
    private long orderID;
    private String payid;
    /**
     * Assigned in onResp; resetWxPayParamter writes through it, so it must be set there first.
     */
    private SpTool spTool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API must exist before handleIntent so the incoming intent is dispatched to onReq or
        // onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest callback intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other response types do nothing here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
            // The defaults 0 and "" mean nothing was saved, which payResult treats as no pending
            // order.
            orderID = spTool.getLong("payorderid", 0);
            prepayid = spTool.getString("prepayId", "");
            payid = spTool.getString("payid", "");

            int ret = resp.errCode;
            // 无论返回码如何，都向服务端查询支付结果
            payResult();
        }
    }

    private void ReportResult2Service(BaseResp resp) {
        request()
                .payOver(orderID + "", prepayid, resp.errCode + "", resp.errStr, System.currentTimeMillis())
                .enqueue(new FrameActivity.BindCallback<NullEntity>() {
                    @Override
                    public void succeed(@NonNull NullEntity entity) {
                        super.succeed(entity);
                    }

                    @Override
                    public void failed(@NonNull HttpException httpException) {
                        super.failed(httpException);
                        resetWxPayParamter();
                        Toaster.show(httpException.getMsg());
                        finish();
                    }
                });
    }

    /**
     * Resets all three keys to their defaults so a later pay callback finds no pending order and
     * skips the server query.
     */
    private void resetWxPayParamter() {
        spTool.putLong("payorderid", 0l);
        spTool.putString("prepayId", "");
        spTool.putString("payid", "");
    }


    private void payResult() {
        // For example, a saved order id of 0 posts RefreshWebView and finishes without any network
        // request.
        if (orderID == 0 || StringUtil.isEmpty(prepayid) || StringUtil.isEmpty(payid)) {
            EventBusHelper.post(new RefreshWebView());
            finish();
            return;
        }
        request()
                .getPayResult(orderID + "", payid, prepayid)
                .enqueue(new FrameActivity.BindCallback<SubOrderBo>() {
                    @Override
                    public void succeed(@NonNull SubOrderBo data) {
                        super.succeed(data);
                        // Result "1" means paid; the saved values are cleared only here, so other
                        // results keep them stored.
                        if (data.result.equals("1")) {
                            startActivity(WXPayResultActivity.class);
                            resetWxPayParamter();
                        } else {
                            Toaster.show(data.errmsg);
                        }
                        // Runs after both branches, so the activity closes whether or not the
                        // order was paid.
                        finish();
                    }

                    @Override
                    public void failed(@NonNull HttpException httpException) {
                        super.failed(httpException);
                        Toaster.show(httpException.getMsg());
                        EventBusHelper.post(new RefreshWebView());
                        finish();
                    }
                });
    }


}
