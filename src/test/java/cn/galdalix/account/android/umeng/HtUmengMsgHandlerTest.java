/*
 * Delivers two push messages through the application's PushAgent and checks how each one appears.
 * A message whose display_type is "custom" must show its custom text as the latest toast. A
 * message with title, text and ticker must post a notification. Its ticker and inflated content
 * view must carry the text and a small-icon drawable. The main looper is idled after each delivery
 * so that work posted to it runs before the assertions.
 */
package cn.galdalix.account.android.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Push messages reach the handler BaseApplication registers: a custom one as a toast, a
 * notification one as the app's own notification.
 */
@RunWith(RobolectricTestRunner.class)
public class HtUmengMsgHandlerTest {

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void customMessageToastsAndNotificationMessageIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        UMessage custom = new UMessage();
        custom.display_type = "custom";
        custom.custom = "本月预算还剩 200 元";
        // Only display_type and custom are set here, so the toast text can only come from the
        // custom field.
        PushAgent.getInstance(app).deliver(custom);
        ShadowLooper.idleMainLooper();
        assertEquals("本月预算还剩 200 元", ShadowToast.getTextOfLatestToast());

        UMessage notice = new UMessage();
        notice.title = "记账提醒";
        notice.text = "今天还没有记账哦";
        notice.ticker = "记账提醒";
        PushAgent.getInstance(app).deliver(notice);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) finds the notice only if the custom message posted no notification of its own.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("记账提醒", shown.tickerText.toString());
        // The remote content view is inflated into a throwaway FrameLayout, so its TextView and
        // ImageView can be read back like ordinary views.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("今天还没有记账哦", ((TextView) content.findViewById(R.id.notification_text)).getText().toString());
        // A non-null drawable shows the small-icon view was filled in, not left empty.
        assertNotNull(((ImageView) content.findViewById(R.id.notification_small_icon)).getDrawable());
    }
}
