/*
 * Drives the app's launch path. Each test builds SplashActivity from a launcher intent, advances
 * the main looper by fixed amounts, and reads the next started activity from the shadow
 * application to see where the splash went. The preference flags the tests write before launch
 * pick the path: a first launch goes to GuideActivity, whose start button leads on to MainActivity
 * and clears the first-login flag, while a later launch reaches MainActivity only when the
 * countdown runs out. ARouter is reset after each test.
 */
package cn.galdalix.account.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.galdalix.account.android.activity.GuideActivity;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.SplashActivity;
import cn.galdalix.account.android.constants.PermissionConstant;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launcher intent through the splash (and the guide on a first launch) into MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;
    private SpTool sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every launch starts with these permissions
        // already held.
        shadowOf(app).grantPermissions(PermissionConstant.MAIN_PERMISSIONS);
        // The user preference store that the tests write launch flags into and read results back
        // from.
        sp = SpManager.getCommonSp(AppConfig.config.SP_User);
    }

    @After
    public void tearDown() {
        // Debug mode is switched on just before destroy so the router's global state is reset, and
        // the next test's application can set it up again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void firstLaunchGoesThroughTheGuide() {
        launchSplash();
        // One second of looper time is enough for a first launch to leave the splash.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so this passes only if pressing the guide's start button stored
        // false explicitly.
        assertFalse(sp.getBoolean("is_first_login", true));
    }

    @Test
    public void laterLaunchGoesToMainWhenTheCountdownEnds() {
        sp.putBoolean("is_first_login", false);
        // A three-second countdown; the two one-second idles below check the moment of the jump.
        sp.putInt("show_time", 3);
        SplashActivity splash = launchSplash();
        // the jump comes one second before the 3 s countdown ends
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The shadow returns null while nothing new has been started, so the first second must not
        // have opened anything.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity is expected to open on the bill tab.
        assertEquals(R.id.tab_bill, ((android.widget.RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void adSplashWithoutAnAdGoesToMain() {
        sp.putBoolean("showAd", true);
        // With ads on, these two permissions are granted as well; with no ad to show, one second
        // is enough to reach MainActivity.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        launchSplash();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private SplashActivity launchSplash() {
        // The same action and category the system launcher sends, aimed directly at the splash.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        // setup() takes the activity through create, start and resume before the looper is
        // advanced.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }
}
