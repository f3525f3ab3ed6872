/*
 * Runs the work SplashActivity hands to UploadFilesIntentService against the test server.
 * runServiceStartedBySplash launches the splash with a launcher intent, takes the started service
 * intent, builds and starts that service, and waits until it stops itself. setUp grants the main
 * permissions, stores is_first_login as false, and empties bills that earlier tests left offline.
 * The first test logs in and stores two offline bills, one with a category id read from the server
 * and one with -1. Only the first must reach the server. The second test runs the service once,
 * then launches a second splash.
 */
package com.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.TestServer;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.SplashActivity;
import cn.galdalix.account.android.constants.PermissionConstant;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.component.constant.ConstanPool;
import com.component.dbdao.ListItemDB;
import com.component.model.UserEntity;
import com.component.model.db.ListItemBO;
import com.component.network.IAllRequest;
import com.component.widget.webview.WebActivity;
import com.telrera.retrofit.HttpManager;
import com.telrera.sptool.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The service SplashActivity starts uploads the bills kept offline and fetches the splash
 * config the next splash shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFilesIntentServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstant.MAIN_PERMISSIONS);
        // Writes is_first_login as false in the user preferences before any splash is launched.
        SpManager.getCommonSp(AppConfig.config.SP_User).putBoolean("is_first_login", false);
        // the database singletons outlive a test: drop bills other tests kept offline
        ListItemDB.getInstance().DeleteAllLocalItem(ListItemDB.getInstance().queryALLLocalDb());
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void billsKeptOfflineAreUploadedAndFailedOnesKept() throws Exception {
        UserEntity user = Accounts.login(app);
        String aId = user.data.list.get(0).aId;
        IAllRequest request = HttpManager.INSTANCE.newRequest(IAllRequest.class);
        // Takes the first id in the first category's comma-separated outgoUsedSeq, so this offline
        // bill uses a category the server lists.
        String cId = request.requestCatagory(aId).execute().body().list.get(0).outgoUsedSeq.split(",")[0];
        ListItemDB.getInstance().addBillEntiry(offlineBill(aId, Integer.parseInt(cId), "离线午饭"));
        // Category -1 is not among the server's categories, and the test expects this bill to stay
        // local.
        ListItemDB.getInstance().addBillEntiry(offlineBill(aId, -1, "分类已不存在"));

        UploadFilesIntentService service = runServiceStartedBySplash();

        List<ListItemBO> left = ListItemDB.getInstance().queryALLLocalDb();
        assertEquals(1, left.size());
        assertEquals("分类已不存在", left.get(0).remark);
        // Reads the user's bills back from the server to check the uploaded bill's remark and
        // amount.
        List<ListItemBO> onServer = request.userItemListRequest(0, 0).execute().body().list;
        assertEquals(1, onServer.size());
        assertEquals("离线午饭", onServer.get(0).remark);
        assertEquals(12.5, onServer.get(0).amount, 0.001);
        // The service stops itself even though one of the two uploads did not succeed.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nextSplashShowsTheFetchedImageForItsTimeAndOpensItsTarget() throws Exception {
        runServiceStartedBySplash();
        // that first splash had no config yet and went straight on
        shadowOf(app).clearNextStartedActivities();

        // This second splash reads the config the service fetched during the first run.
        SplashActivity splash = launchSplash();
        ImageView image = splash.findViewById(R.id.splash_img);
        // The image loads asynchronously, so the test polls until it has been set as a bitmap.
        Waits.until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.start_skip_count_down).getVisibility());

        // a tap on the image opens its target when the 3 s splash leaves (one second early)
        image.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after the tap nothing has started, so the tap alone does not open the target.
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The target is WebActivity, with the config's page under the test server's base URL as
        // the weburl extra.
        assertEquals(TestServer.baseUrl() + "static/offer.html", web.getStringExtra("weburl"));
    }

    /** Launches the splash, which starts the service, and runs that service until it stops itself. */
    private UploadFilesIntentService runServiceStartedBySplash() throws InterruptedException {
        launchSplash();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadFilesIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, running the exact intent the splash built.
        UploadFilesIntentService service = Robolectric.buildService(UploadFilesIntentService.class, started)
                .create().startCommand(0, 1).get();
        // The service does its work in the background, so the test polls until it has stopped
        // itself.
        Waits.until(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private SplashActivity launchSplash() {
        // Built like the launcher's intent, with the MAIN action and LAUNCHER category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static ListItemBO offlineBill(String aId, int cId, String remark) {
        ListItemBO bo = new ListItemBO();
        bo.aId = aId;
        bo.cType = 2;
        bo.cId = cId;
        bo.amount = 12.5;
        bo.aDate = "2024-03-05";
        bo.remark = remark;
        // KEEP_TO_DB marks the bill as kept offline, which is what queryALLLocalDb returns for
        // upload.
        bo.localData = ConstanPool.KEEP_TO_DB;
        return bo;
    }
}
