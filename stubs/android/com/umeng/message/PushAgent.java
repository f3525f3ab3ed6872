/*
 * Stand-in for Umeng push's PushAgent, which no registry serves and which receives messages from
 * the push service: with no service here, deliver(msg) is how a message arrives. It runs on the
 * main thread: a custom message (display_type "custom") goes to the handler's
 * dealWithCustomMessage; any other is built by the handler's getNotification and posted (on the
 * handler's channel from Android 8 on, opening the app when tapped).
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private int mNotificationId;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    /** hands a pushed message to the handler, on the main thread */
    public void deliver(final UMessage msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(msg);
                }
            });
        }
    }

    private void dispatch(UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            mMessageHandler.dealWithCustomMessage(mContext, msg);
            return;
        }
        Notification notification = mMessageHandler.getNotification(mContext, msg);
        if (notification == null) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(UmengMessageHandler.CHANNEL_ID,
                    "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            if (notification.getChannelId() == null) {
                notification = Notification.Builder.recoverBuilder(mContext, notification)
                        .setChannelId(UmengMessageHandler.CHANNEL_ID).build();
            }
        }
        if (notification.contentIntent == null) {
            Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            if (launch != null) {
                notification.contentIntent = PendingIntent.getActivity(mContext, 0, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        }
        manager.notify(++mNotificationId, notification);
    }
}
