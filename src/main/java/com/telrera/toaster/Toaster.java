/*
 * Shows short toasts from any thread. show drops empty text or a null context, then runs showNow
 * directly on the main thread or posts it there. showNow cancels the toast held in sToast before
 * showing a new one, so rapid calls replace each other instead of queueing.
 */
package com.telrera.toaster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrera.frame.utils.Utils;

/**
 * info : 功能描述：Toast提示(应用上下文, 任意线程可调用, 空内容不提示)
 */
public final class Toaster {

    private static Toast sToast; //复用同一个Toast, 新提示替换旧提示

    private Toaster() {
    }

    public static void show(final CharSequence text) {
        final Context context = Utils.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, text);
                }
            });
        }
    }

    private static void showNow(Context context, CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
