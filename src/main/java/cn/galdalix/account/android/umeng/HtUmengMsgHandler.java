/*
 * Handles messages from the Umeng push SDK. Custom messages are recorded as clicked and then shown
 * as a long toast. For notifications, builder id 0 gets a layout built from this app's resources,
 * and any other id falls back to the SDK's default notification.
 */
package cn.galdalix.account.android.umeng;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.galdalix.account.android.R;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class HtUmengMsgHandler extends UmengMessageHandler {

    private Context context;

    public HtUmengMsgHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {

        // new Handler() binds to the Looper of the thread that calls this method, so the tracking
        // call and the toast run later on that thread; that thread must have a Looper or the
        // constructor throws.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // 自定义消息的点击统计
                UTrack.getInstance(context).trackMsgClick(msg);
                // The toast text is the message's custom payload, not its title or body.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

            }
        });
    }


    @Override
    public Notification getNotification(Context context, UMessage msg) {
        // Only builder id 0 gets this layout, which fills the title, text and both icons from the
        // message; every other id is passed to the parent class.
        if (msg.builder_id == 0) {
            // 自定义Notification样式
            Notification.Builder builder = new Notification.Builder(context);
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);

            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));

            // The small icon is set on the builder as well as in the layout, because a
            // notification needs a small icon for the status bar; auto-cancel removes it once
            // tapped.
            builder.setContent(myNotificationView)
                    .setSmallIcon(getSmallIconId(context, msg))
                    .setTicker(msg.ticker)
                    .setAutoCancel(true);

            return builder.getNotification();
        } else {
            return super.getNotification(context, msg);
        }
    }
}
