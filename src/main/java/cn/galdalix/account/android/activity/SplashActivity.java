/*
 * Runs the launch screen in one of two modes, chosen by the stored "showAd" flag that
 * onCreateBefore reads before initLayout, initView, initListener and initValue branch on it. In ad
 * mode, initGDT inflates the ad layout and asks for phone and location permissions where needed.
 * fetchSplashAD then starts the SDK splash, whose callbacks (onADDismissed, onNoAD) lead to
 * MainActivity; next and canJump work with onPause and onResume so the exit waits while the screen
 * is hidden. In the own mode, EasyPermissions gates startSplash. startSplash either opens the
 * guide on first login or shows the stored image with a countdown, then posts MSG_SPLASH to
 * timeHandler, which opens the main screen or the stored click URL.
 */
package cn.galdalix.account.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.base.BaseApplication;
import cn.galdalix.account.android.constants.PermissionConstant;

import com.telrera.frame.utils.net.NetUtils;
import com.telrera.logger.Logger;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;
import com.bumptech.glide.Glide;
import com.component.activity.AppConfig;
import com.component.activity.BaseActivity;
import com.component.activity.BaseApp;
import com.component.util.BaseTypeUtils;
import com.component.widget.UploadFilesIntentService;
import com.component.widget.webview.WebActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashOrder;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.CustomLandingPageListener;
import com.qq.e.comm.pi.SOI;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener, SplashADListener {
    private ImageView mSplash_img;
    private FrameLayout fraStartSkip;
    private TextView mCountDownTextView;
    private SpTool spTool;
    private Bitmap bitmap = null;
    private MyCountDownTimer mCountDownTimer;
    private int showTime;
    /**
     * Message code that perpareSplash sends and timeHandler handles to end the own-mode splash.
     */
    private final int MSG_SPLASH = 100;
    /**
     * Set by tapping the splash image; when MSG_SPLASH arrives it makes timeHandler open the
     * stored click URL instead of the main screen.
     */
    private boolean isJumpToUrl = false;
    /**
     * onPause clears this, and next() leaves only when it is already true, so an ad dismissed
     * while the screen is paused waits for onResume.
     */
    public boolean canJump = false;

    private SplashAD splashAD; //广点通开屏
    //start 广点通广告
    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    private ImageView oneshotImage;
    private RelativeLayout splashMain;
    private SplashOrder splashOrder;
    private LinearLayout floatViewContainer;
    private Bitmap joinAdBitmap;
    private TextView preloadView;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Minimum time in milliseconds the ad-mode screen stays up when no ad loads; onNoAD pads the
     * wait up to this value.
     */
    private int minSplashTimeWhenNoAD = 1000;
    //开屏开始拉取的时间，用来统计开屏超时原因
    private long fetchSplashADTime = 0;
    /**
     * Runs the delayed goMain after a failed ad load; onDestroy clears it so a finished activity
     * does not start the main screen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created during construction with no explicit looper, so it uses the looper of the thread
     * that builds the activity; perpareSplash posts both its Runnable and its message here.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SPLASH:
                    if (isJumpToUrl) {
                        goSplashAdvertiseH5();
                        // Cleared after use so a later MSG_SPLASH falls back to goMain.
                        isJumpToUrl = false;
                    } else {
                        goMain();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by a non-permanent permission denial; onKeyDown finishes only when it is true.
     */
    boolean needFinish = false;
    private boolean mShowGDTAd = false;

    @Override
    protected void onCreateBefore(@NonNull Bundle savedInstanceState) {
        super.onCreateBefore(savedInstanceState);
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
        // Defaults to false, so without a stored flag the own splash layout and countdown are
        // used.
        mShowGDTAd = spTool.getBoolean("showAd", false);
    }

    @Override
    protected void init() {
        super.init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The system sets this flag when the activity is brought to the front of an existing task;
        // finishing here avoids showing a second splash over a running app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // cancelAll removes every notification this app has shown.
        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.cancelAll();
        } else {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        if (mShowGDTAd) {
            initGDT();
        } else {
            setContentView(R.layout.activity_splash);
        }
    }

    /**
     * 初始化广点通开屏广告
     */
    private void initGDT() {
        setContentView(R.layout.activity_ad_splash);
        splashMain = (RelativeLayout) findViewById(R.id.splash_main);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        // skipView is found only when the launching intent asks for a custom skip button;
        // otherwise it stays null, and onADTick checks for that.
        if (this.getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        oneshotImage = (ImageView) findViewById(R.id.oneshot_image);
        preloadView = (TextView) findViewById(R.id.preload_view);

        boolean needLogo = this.getIntent().getBooleanExtra("need_logo", false);
        boolean needPreloadView = this.getIntent().getBooleanExtra("need_preload_view", true);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        if (!needPreloadView) {
            // With the extra set to false, setPreloadView later receives null.
            this.preloadView = null;
        }

        // Runtime permissions exist only from API 23; on older systems they are granted at
        // install, so the ad is fetched at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        }
        //页面初始化数据
        initGDTValue();
    }

    /**
     * 初始化数据
     */
    private void initGDTValue() {
        // 上传文件
        UploadFilesIntentService.startActionFoo(BaseApp.instance());
    }

    /**
     * 广告位ID优先通过intent传递进来，否则使用默认值
     */
    @NonNull
    private String getPosId() {
        // An absent or empty "pos_id" extra falls back to the fixed default id; any non-empty
        // extra is used as given.
        String posId = this.getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            posId = "YOUR_GDT_POS_ID";
        }
        return posId;
    }

    //广点通开始
    private void fetchSplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded before the SDK call so onNoAD can measure how long the failed load took from
        // this point.
        fetchSplashADTime = System.currentTimeMillis();
        // A fetch delay of 0 is passed, and this activity is the listener, so the SDK calls back
        // into onADPresent, onADTick, onNoAD and onADDismissed.
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay, floatViewContainer);
        splashOrder = new SplashOrder(activity, appId);
        splashAD.fetchAndShowIn(container);
        splashAD.setPreloadView(preloadView);
        // Registered globally, so ad landing pages open in WebActivity with "web_finish_startmain"
        // set; returning true reports the page as handled here.
        GlobalSetting.setCustomLandingPageListener(new CustomLandingPageListener() {
            @Override
            public boolean jumpToCustomLandingPage(Context context, String url, String title) {
                Intent toWebPage = new Intent();
                toWebPage.putExtra("weburl", url);
                toWebPage.putExtra("web_finish_startmain", true);

                toWebPage.setClass(context, WebActivity.class);
                SplashActivity.this.startActivity(toWebPage);
                return true;
            }
        });

    }

    /**
     * Android 6.0以上需要运行时申请电话与定位权限
     */
    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so a partial grant asks just for the
        // rest.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，直接拉取开屏广告
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is matched in onRequestPermissionsResult; this request bypasses
            // EasyPermissions.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // For example, {GRANTED, DENIED} returns false. An empty array has no denial and returns
        // true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // In ad mode the ad layout is shown, so these lookups are skipped and the fields stay
        // null; initListener and initValue check the same flag before using them.
        if (!mShowGDTAd) {
            mSplash_img = (ImageView) findViewById(R.id.splash_img);
            fraStartSkip = (FrameLayout) findViewById(R.id.start_skip);
            mCountDownTextView = (TextView) findViewById(R.id.start_skip_count_down);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (!mShowGDTAd) {
            mSplash_img.setOnClickListener(this);
            fraStartSkip.setOnClickListener(this);
        }
    }

    @Override
    protected void initValue() {
        super.initValue();
        if (!mShowGDTAd) {
            // 上传文件
            UploadFilesIntentService.startActionFoo(BaseApplication.instance());
            // Returns true only when every permission is already held. Otherwise the request is
            // shown, and the flow resumes in onPermissionsGranted, which calls initNextStep.
            if (applyPermission(PermissionConstant.MAIN_PERMISSIONS)) {
                mCountDownTextView.setOnClickListener(this);
                initNextStep();
            }
        }

    }

    /**
     * 动态权限申请
     *
     * @param perms 整个权限数组 eg:Manifest.permission.READ_EXTERNAL_STORAGE
     */
    public Boolean applyPermission(String[] perms) {
        // Nothing to request counts as granted.
        if (BaseTypeUtils.isArrayEmpty(perms)) return true;
        String rationale = "海豚记账App想访问手机SD卡、IMEI、摄像头权限,请点击'确认'以允许访问";
        // EasyPermissions passes this code back to onPermissionsGranted and onPermissionsDenied.
        int requestCode = 1000;

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
            return false;
        }
    }

    /**
     * EasyPermissions reports the granted subset here, so the splash continues even when only some
     * permissions were granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Some permissions have been granted
        initNextStep();
    }

    private void initNextStep() {
        startSplash();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial opens the settings dialog. After any other denial the back key
        // is allowed to close the splash.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            needFinish = true;
        }
    }

    /**
     * 在用户动态授权通过后，才可以获取广告
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // In ad mode only code 1024 with no denial fetches the ad; any other code or any denial
        // shows a toast, opens this app's system settings page and finishes the splash.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mShowGDTAd) {
            if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
                fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
            } else {
                Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                // The "package:" URI with this package name points the settings screen at this
                // app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                this.finish();
            }
        } else {
            // Forward results to app
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * The message reaches timeHandler about millis later. Because the Runnable and message both go
     * through timeHandler, onDestroy's clear drops either one.
     */
    private void perpareSplash(final long millis, final int whatAction) {
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = whatAction;
                timeHandler.sendMessage(msg);
            }
        }, millis);
    }

    private void startSplash() {
        // Missing value counts as first login. The countdown is hidden and the guide opens after
        // 1000 ms in place of the main screen.
        boolean isFirstLogin = spTool.getBoolean("is_first_login", true);
        if (isFirstLogin) {
            mCountDownTextView.setVisibility(View.GONE);
            timeHandler.postDelayed(new Runnable() {
                public void run() {
                    SplashActivity.this.startActivity(GuideActivity.class);
                    SplashActivity.this.finish();
                }
            }, 1000);
        } else {
            if (isGoSplashScreen() && !isJumpToUrl) {
                int show_seconds = spTool.getInt("show_time", 0);
                if (show_seconds > 0) {
                    mCountDownTextView.setBackgroundResource(R.drawable.bg_start_page_circle);
                    mCountDownTextView.setVisibility(View.VISIBLE);
                    // The stored value is in seconds; for example 3 gives showTime 3000 ms.
                    showTime = show_seconds * 1000;
                    setCountDown();
                } else {
                    showTime = 0;
                    setCountDown();
                }
                int splashInterval;
                // The jump is scheduled one second before the countdown ends: 3000 gives 2000 ms.
                // Values of 1000 or less are used unchanged, so 0 sends MSG_SPLASH with no delay.
                if (showTime > 1 * 1000) {
                    splashInterval = showTime - 1 * 1000;//启动页时长
                } else {
                    splashInterval = showTime;
                }
                perpareSplash(splashInterval, MSG_SPLASH);
            }
        }
    }

    private void setCountDown() {
        // With showTime 0 no timer starts and the label is not set.
        if (showTime > 0) {
            mCountDownTextView.setText("跳过" + "\n" + showTime / 1000 + "s");
            // 计时器
            mCountDownTimer = new MyCountDownTimer(showTime, 1000);
            mCountDownTimer.start();
        }
    }

    /**
     * 启动页判断机制 1.清理sdcard时清空图片 2.当有图片url时，替换启动页图
     *
     * @return 设置启动页时，默认返回true
     */
    private boolean isGoSplashScreen() {
        try {
            // 获取保存的路径，文件名直接放入到图片url中
            String imgUrlStr = spTool.getString("splash_image_url", "");
            // With no URL, the layout's own image is kept and center-cropped; otherwise Glide
            // loads the stored URL into the view.
            if (isClearSdCardImgCacheFiles(imgUrlStr)) {
                mSplash_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return true;
            } else {
                Glide.with(this)
                        .load(imgUrlStr)
                        .into(mSplash_img);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private boolean isClearSdCardImgCacheFiles(String imgUrlStr) {
        if (imgUrlStr == null || "".equals(imgUrlStr)) {
            if (mSplash_img != null) {
                // Glide's clearDiskCache must run off the main thread, so it is started on a new
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //清除缓存
                        Glide.get(SplashActivity.this).clearDiskCache();
                    }
                }).start();

            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Finishing after starting MainActivity keeps the splash out of the back stack.
     */
    private void goMain() {
        this.startActivity(MainActivity.class);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops further onTick and onFinish calls from writing to the label after the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        // Drops a pending splash jump so it cannot open another screen after the splash is gone.
        timeHandler.removeCallbacksAndMessages(null);
        if (null != joinAdBitmap && !joinAdBitmap.isRecycled()) {
            joinAdBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * 计时器类
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the circle background is removed and the seconds line is dropped from the
            // label.
            mCountDownTextView.setBackgroundResource(0);
            mCountDownTextView.setText("跳过");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 设置倒计时秒数（现在是 跳过）
            mCountDownTextView.setText("跳过" + "\n" + millisUntilFinished / 1000 + "s");
        }
    }

    private void goSplashAdvertiseH5() {
        // Both values default to "", which sends the flow to goMain below.
        String clickUrl = spTool.getString("splash_clickUrl", "");
        String isInnerWebStr = spTool.getString("splash_ad_type", "");
        // An empty URL or no network skips the ad page and opens the main screen.
        if ("".equals(clickUrl) || !NetUtils.checkNetwork()) {
            goMain();
            return;
        }
        //1表示内置的浏览器2表示外部的浏览器
        if (isInnerWebStr.equals("1")) {
            Intent toWebPage = new Intent();
            toWebPage.putExtra("weburl", clickUrl);
            toWebPage.putExtra("web_finish_startmain", true);
            toWebPage.setClass(this, WebActivity.class);
            startActivity(toWebPage);
            finish();
        } else if (isInnerWebStr.equals("2")) {
            Intent action = new Intent();
            action.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(clickUrl);
            action.setData(content_url);
            startActivity(action);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // A tap only sets the flag and disables the image against repeat taps; the jump itself
        // waits for MSG_SPLASH.
        if (i == R.id.splash_img) {
            isJumpToUrl = true;
            mSplash_img.setEnabled(false);
        } else if (i == R.id.start_skip) {
            // Skipping works only when the stored "splash_ad_skippable" value is 1; any other
            // value ignores the tap.
            int skipper = getSpTool().getInt("splash_ad_skippable", 0);
            if (skipper == 1) {
                goMain();
            }
        }
    }

    private SpTool getSpTool() {
        // Creates the store here if onCreateBefore has not set it.
        if (null == spTool) {
            spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
        }
        return spTool;
    }
    //广点通 start

    /**
     * 广告加载成功
     */
    @Override
    public void onADPresent() {
        Logger.i("AD_DEMO", "SplashADPresent loadSuccess");
    }

    // 开屏倒计时回调
    @Override
    public void onADTick(long l) {
        // l is the time left in milliseconds; 2600 rounds to 3 and shows the skip text with 3.
        Log.i("AD_DEMO", "SplashADTick " + l + "ms");
        if (skipView != null) {
            skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
        }
        // From 4000 ms left, a label is inserted at index 0 while the container holds exactly one
        // child. After the insert it holds two, so the label is added once.
        if (floatViewContainer != null && l <= 4000) {
            if (floatViewContainer.getChildCount() == 1) {
                TextView view = new TextView(getBaseContext());
                // The label text follows the product type the order reports: app, mini program, or
                // anything else.
                if (splashOrder.getSplashProductType() == SOI.AdProductType.APP) {
                    view.setText("点击进入应用");
                } else if (splashOrder.getSplashProductType() == SOI.AdProductType.MINI_PROGRAM) {
                    view.setText("点击进入小程序");
                } else {
                    view.setText("点击了解详情");
                }
                view.setTextSize(18);
                view.setPadding(50, 10, 20, 10);
                view.setTextColor(getResources().getColor(R.color.colorWhite));
                view.setBackgroundColor(Color.parseColor("#50000000"));

                floatViewContainer.addView(view, 0);
            }
        }
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告点击
     */
    @Override
    public void onADClicked() {

    }

    /**
     * 广告关闭
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Leaves through next(), so a dismissal while the screen is paused waits for onResume.
        next();
    }

    /**
     * 加载广告失败
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        /** 如果加载广告失败
         * 则需要跳转到随后的页面
         */
        long loadAdOrientTime = System.currentTimeMillis() - fetchSplashADTime;
        //不达最小屏显时，延迟加载
        long haveToWaitTime = loadAdOrientTime > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - loadAdOrientTime;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goMain();
            }
        }, haveToWaitTime);
    }
    //广点通 end

    private void next() {
        // The first call while canJump is false only sets it. For example, an ad click opens a
        // landing page and pauses the splash, clearing the flag; the dismissal then sets it, and
        // onResume calls next again to reach goMain.
        if (canJump) {
            goMain();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here means a dismissal arrived while paused, so the deferred exit runs now.
        if (canJump) {
            next();
        }
        // Set after the check so a dismissal that arrives while resumed leaves at once through
        // next().
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //禁用返回键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (needFinish) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
