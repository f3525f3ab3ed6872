/*
 * Walks the launched app through its first screens under Robolectric for 30 rounds of one
 * simulated second. Each round does the following in order: it grants any new permission request
 * and calls onRequestPermissionsResult, taps the guide button if shown, and starts any requested
 * service. It then advances the main looper by one second. If the app started another of its own
 * activities, that activity is built in place of the current one. shoot saves the current window
 * as a numbered PNG before and after each switch and at the end.
 */
package cn.galdalix.account.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the app under Robolectric as Android would. Robolectric has
 * already created BaseApplication from the manifest; this sends the launcher intent, answers the
 * permission dialog as a user allowing it, taps the guide's button on a first launch, runs the main
 * looper through the splash countdown into MainActivity, prints each activity it passes and writes
 * a PNG of each screen to target/screens/. The backend replacement runs in-process.
 * Not part of the test run: {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName() + ", server " + TestServer.baseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch);
        int screen = 0;
        ShadowActivity.PermissionsRequest answered = null;
        shoot(activity, ++screen);
        // Thirty one-second rounds bound the run, so only a splash countdown shorter than that
        // reaches the next activity.
        for (int second = 0; second < 30; second++) {
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // answered holds the request already handled, compared by identity, so the request
            // that getLastRequestedPermission keeps returning is not answered twice.
            if (request != null && request != answered) {
                answered = request;
                System.out.println("[start] permissions allowed: " + String.join(", ", request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission
                // is reported as granted.
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            View guideButton = activity.findViewById(R.id.btn_guide_start);
            if (guideButton != null) {
                System.out.println("[start] tap " + ((android.widget.TextView) guideButton).getText());
                guideButton.performClick();
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("[start] service " + type.getName());
                // Robolectric does not run started services by itself, so this builds the service
                // from its intent and drives create and onStartCommand with flags 0 and start id
                // 1.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so intents for other
            // packages are dropped here.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                shoot(activity, ++screen);
                activity = launch(next);
                shoot(activity, ++screen);
            }
        }
        shoot(activity, ++screen);
        System.out.println("[start] now showing " + activity.getClass().getName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] activity " + type.getName());
        // setup runs create, start, postCreate, resume and visible, so the views are laid out
        // before shoot draws them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void shoot(Activity activity, int index) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // An unmeasured decor view has width 0, and createBitmap rejects a zero size, so such
        // screens are skipped.
        if (decor.getWidth() == 0) {
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The two-digit index keeps files in the order they were taken; for example, index 3 gives
        // a name starting with 03-.
        File png = new File(dir, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + png.getPath());
    }
}
