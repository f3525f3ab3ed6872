/*
 * Application start-up: after the base class runs, it opens the database, restores the saved
 * account into DataContans, sets up the HTTP client and the router, then registers the push
 * message handler. The account is loaded before initHttp because the header provider built there
 * reads DataContans whenever headers are requested. A server failure with CODE_LOGIN_LOSE is not
 * handled here; it is passed on as a LoginLose event on the event bus.
 */
package cn.galdalix.account.android.base;

import cn.galdalix.account.android.umeng.HtUmengMsgHandler;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;
import com.alibaba.android.arouter.routes.ARouter$$Group$$rebate;
import com.component.activity.BaseApp;
import com.component.activity.EventBusHelper;
import com.component.constant.DataContans;
import com.component.constant.UrlConstans;
import com.component.dbdao.core.DBManager;
import com.component.model.evenbus.LoginLose;
import com.component.util.AccountManager;
import com.telrera.retrofit.HttpManager;
import com.umeng.message.PushAgent;

import java.util.Collections;
import java.util.Map;

/**
 * 应用入口: 数据库、登录账户、网络请求、路由
 */
public class BaseApplication extends BaseApp {

    /**
     * 服务器判定登录失效的 code
     */
    public static final int CODE_LOGIN_LOSE = 9000;

    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.init(this);
        // Restores a previous session, so DataContans.isLogin() and the token header are correct
        // by the time the HTTP client is set up below.
        DataContans.setUserEntity(AccountManager.getInstance().getAccount(this));
        initHttp();
        initRouter();
        // 推送消息: 自定义消息弹出提示, 通知消息显示通知
        PushAgent.getInstance(this).setMessageHandler(new HtUmengMsgHandler(this));
    }

    private void initHttp() {
        HttpManager.INSTANCE.init(UrlConstans.BASE_URL);
        HttpManager.INSTANCE.setHeaderProvider(new HttpManager.HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                // When logged out the token is null; singletonMap accepts a null value, so the map
                // still holds the token key, just with a null value.
                String token = DataContans.isLogin() ? DataContans.getUserEntity().token : null;
                return Collections.singletonMap("token", token);
            }
        });
        HttpManager.INSTANCE.setFailedListener(new HttpManager.FailedListener() {
            @Override
            public void onFailed(int code, String msg) {
                // All other failure codes are ignored here; only the login-lost code is broadcast,
                // and subscribers decide how to react.
                if (code == CODE_LOGIN_LOSE) {
                    EventBusHelper.post(new LoginLose());
                }
            }
        });
    }

    /**
     * 路由表由代码注册 (不扫描 dex): arouter 自身的分组, 再是各模块的分组
     */
    private void initRouter() {
        try {
            // The arouter group is added before ARouter.init. Any failure is rethrown as
            // IllegalStateException, so the app fails at start-up instead of running without
            // routes.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        // Module groups are added after init; a route in the login or rebate group can be reached
        // only once its group is registered here.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$rebate());
    }
}
