/*
 * Runs as a started foreground service that, when the network is up, optionally fetches
 * splash-screen settings and uploads every locally stored bill item, then stops itself. Each start
 * first posts a low-importance foreground notification; onStartCommand then starts the splash
 * request and the upload scan side by side. The upload runs on its own thread, sends one
 * asynchronous request per item and waits on a CountDownLatch until every callback has counted
 * down. Each branch sets its flag in isComplet and calls checkIsClose, which stops the service
 * only once every required flag is set; the splash flag is ignored when isSplash is false.
 */
package com.component.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.telrera.frame.basis.FrameService;
import com.telrera.frame.utils.net.NetUtils;
import com.telrera.logger.Logger;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.exception.HttpException;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;
import com.component.activity.AppConfig;
import com.component.activity.EventBusHelper;
import com.component.constant.UrlConstans;
import com.component.dbdao.ListItemDB;
import com.component.model.InnerAdBo;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.SynchronousDbData;
import com.component.network.IAllRequest;
import com.galdalix.component.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 上传服务：
 * 启动该服务时，先检测网络，后检测是否有待上传的本地数据，有则逐条调用上传接口
 * 需要处理启动页时，同时请求闪屏配置
 * 所有任务完成后关闭本服务
 */
public class UploadFilesIntentService extends FrameService {
    /**
     * Action set on the start intent; onStartCommand scans for uploads only when the intent
     * carries it.
     */
    private static final String UPLOAD_FILE = "cn.galdalix.account.android.UPLOAD_FILE";
    /**
     * Static, so a value passed to the two-argument starter stays in force for later starts
     * through the one-argument form; defaults to true.
     */
    private static boolean isSplash = true;
    /**
     * Index 0 marks the splash request as answered, index 1 the upload pass as finished;
     * checkIsClose reads both.
     */
    private boolean[] isComplet = {false, false};
    private List<ListItemBO> waitUpdateData = new ArrayList<>();
    /**
     * Sized to the number of queried items, so await in initUpload returns only after each item's
     * request has called back once.
     */
    private CountDownLatch countDownLatch;
    /**
     * Guards checkIsNeedUpload so that a second start while a pass is running does not launch
     * another worker thread.
     */
    private volatile boolean isUploading = false;
    /**
     * Set statically by the starters and cleared again in onDestroy and checkIsClose.
     */
    public static Context context;

    private Notification notification;

    public UploadFilesIntentService() {
        super("UploadFilesIntentService");
    }

    /**
     * Stores the context, throws if it is null, then starts the service with the upload action,
     * keeping the current isSplash value. On API 26 and above it must be a foreground start, which
     * onStartCommand honours by calling startForeground.
     */
    public static void startActionFoo(Context context) {
        UploadFilesIntentService.context = context;
        if (null == UploadFilesIntentService.context) {
            throw new RuntimeException("无法开启服务，请检查上下文是否为空");
        }
        Intent intent = new Intent(UploadFilesIntentService.context, UploadFilesIntentService.class);
        intent.setAction(UPLOAD_FILE);
        if (Build.VERSION.SDK_INT >= 26) {
            UploadFilesIntentService.context.startForegroundService(intent);
        } else {
            UploadFilesIntentService.context.startService(intent);
        }
    }

    /**
     * Same as the one-argument starter, but first records whether the splash configuration should
     * also be requested.
     */
    public static void startActionFoo(Context context, boolean isSplash) {
        UploadFilesIntentService.isSplash = isSplash;
        UploadFilesIntentService.context = context;
        if (null == UploadFilesIntentService.context) {
            throw new RuntimeException("无法开启服务，请检查上下文是否为空");
        }
        Intent intent = new Intent(UploadFilesIntentService.context, UploadFilesIntentService.class);
        intent.setAction(UPLOAD_FILE);
        if (Build.VERSION.SDK_INT >= 26) {
            UploadFilesIntentService.context.startForegroundService(intent);
        } else {
            UploadFilesIntentService.context.startService(intent);
        }
    }

    //请求闪屏配置
    private void initSplashScreen() {
        // On success it stores the first ad, if there is one, and the ad settings, if present, in
        // the user preferences. Success and failure both set isComplet[0], so a failed request
        // never keeps the service alive.
        HttpManager.INSTANCE.request(IAllRequest.class)
                .requestLAUNCH()
                .enqueue(new BindCallback<InnerAdBo>() {
                    @Override
                    public void succeed(InnerAdBo entity) {
                        super.succeed(entity);
                        SpTool spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
                        // Only the first entry of ads is stored; an empty list leaves the
                        // previously saved splash values in place.
                        if (entity.ads.size() > 0) {
                            InnerAdBo.AdsEntity adsEntity = entity.ads.get(0);
                            spTool.putInt("show_time", adsEntity.ad_duration);//闪屏显示时间
                            spTool.putInt("splash_ad_skippable", adsEntity.ad_skippable);//是否可跳过广告
                            spTool.putString("splash_image_url", adsEntity.ad_image_url);//闪屏图片
                            spTool.putString("splash_clickUrl", adsEntity.ad_url);//跳转地址
                            spTool.putString("splash_ad_type", String.valueOf(adsEntity.ad_jump_type));//跳转类型
                        }
                        if (entity.adInfo != null) {
                            InnerAdBo.AdInfo adInfo = entity.adInfo;
                            spTool.putString("interval_hour", adInfo.interval_hour);
                            spTool.putBoolean("showAd_once_day", adInfo.showAd_once_day);
                            spTool.putBoolean("showAd", adInfo.showAd);
                            spTool.putString("thirdAd", adInfo.thirdAd);
                        }
                        isComplet[0] = true;
                        checkIsClose();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        isComplet[0] = true;
                        checkIsClose();
                    }
                });
    }

    /**
     * Registers the channel that startForegroundNotify posts to; channels exist only from API 26,
     * so older versions skip this.
     */
    public void initChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("19900129", "海豚记账本", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initChannel();//创建通知通道
    }

    //检测是否需要上传数据
    private void checkIsNeedUpload() {
        // The test and the set happen under one lock, so two starts cannot both get past the
        // check.
        synchronized (this) {
            if (isUploading) return;
            isUploading = true;
        }
        // Runs on a named worker thread because the database query and the latch wait in
        // initUpload both block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ListItemBO> list = ListItemDB.getInstance().queryALLLocalDb();
                long count = list.size();
                if (count > 0) {//有数据，开始处理
                    // Created before any request is sent, so every callback finds it ready.
                    // Example: 3 local items give a count of 3, and await returns after the third
                    // callback.
                    countDownLatch = new CountDownLatch((int) count);
                    Logger.d("一共上传" + count + "数据");
                    initUpload(list);
                } else {
                    // Nothing to upload, so the guard is cleared and this branch reports done
                    // straight away.
                    isUploading = false;
                    isComplet[1] = true;
                    checkIsClose();
                }
            }
        }, "update2Service").start();
    }

    /**
     * Sends all requests first, then blocks until each has answered, then finishes through ending.
     * If interrupted, only the guard is cleared; isComplet[1] stays false, so this branch does not
     * let checkIsClose stop the service.
     */
    private void initUpload(List<ListItemBO> list) {
        waitUpdateData = list;
        try {
            for (ListItemBO bo : waitUpdateData) {
                handleActionFoo(bo);
            }
            countDownLatch.await();
            ending(waitUpdateData);
        } catch (InterruptedException e) {
            isUploading = false;
            e.printStackTrace();
        }
    }

    private void ending(List<ListItemBO> list) {
        // Runs after every request has answered; uploaded bills were removed one by one, failed ones
        // stay for the next start.
        EventBusHelper.post(new SynchronousDbData());
        isUploading = false;
        isComplet[1] = true;
        checkIsClose();
    }


    /**
     * Posts one item's fields to the add-item endpoint, with amount sent as a string. On success
     * the local copy is deleted; on failure it is kept. Either way the latch counts down exactly
     * once, which the waiting thread depends on.
     */
    private void handleActionFoo(final ListItemBO listItemDB) {
        HttpManager.INSTANCE.request(IAllRequest.class)
                .addItem(
                        UrlConstans.BASE_URL + "app/account/addItem",
                        listItemDB.aId,
                        listItemDB.cType,
                        listItemDB.cId,
                        listItemDB.virtual,
                        listItemDB.accountType,
                        listItemDB.accountId,
                        listItemDB.img,
                        listItemDB.aDate,
                        String.valueOf(listItemDB.amount),
                        listItemDB.remark)
                .enqueue(new BindCallback<ListItemBO>() {
                    @Override
                    public void succeed(@NonNull ListItemBO response) {
                        super.succeed(response);
                        response.localData = 0;
                        ListItemDB.getInstance().DeleteLocalItem(listItemDB);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                        countDownLatch.countDown();
                    }
                });
    }

    @Override
    public void oncreat() {

    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification on API 26 and above, and drops the static context.
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true); // 删除掉通知
        }
        context = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Puts the service in the foreground before anything else, as required after
        // startForegroundService.
        startForegroundNotify();
        if (NetUtils.checkNetwork()) {
            if (isSplash) {//需要处理启动页时请求闪屏配置
                initSplashScreen();
            }
            if (intent != null) {
                final String action = intent.getAction();
                // Only the upload action starts the scan; a null intent or any other action skips
                // it.
                if (UPLOAD_FILE.equals(action)) {
                    checkIsNeedUpload();
                }
            }
        } else {
            stopSelf();
            // Without network the service stops at once and returns 2, START_NOT_STICKY, so the
            // system does not restart it.
            return 2;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    //所有任务完成后关闭服务
    public synchronized void checkIsClose() {
        // Synchronized because the splash callback and the upload thread can both call it.
        // Example: with isSplash false and isComplet[1] true, the service stops even while
        // isComplet[0] is still false.
        if (isSplash && !isComplet[0]) return;
        if (!isComplet[1]) return;
        stopSelf();
        context = null;
    }


    /**
     * Builds a minimal notification on the shared channel and promotes the service to the
     * foreground under id 101; called on every start command.
     */
    public void startForegroundNotify() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel
                    = new NotificationChannel("19900129", "海豚记账本", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(true);   //开启指示灯
            notificationChannel.setLightColor(Color.RED); //指示灯颜色
            notificationChannel.setShowBadge(true); //显示角标
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification = new NotificationCompat.Builder(this, "19900129")
                .setChannelId("19900129")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("更新本地账本")
                .setSmallIcon(R.mipmap.ic_launcher)//设置通知图标
                .build();
        startForeground(101, notification);
    }


}
