/*
 * Stand-in for Umeng share's ContextUtil, which no registry serves: the app's context and package
 * name for code without a context at hand. The context is the one UMShareAPI.get was given, or
 * else the running application.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = (Context) app;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
            if (sContext == null) {
                throw new IllegalStateException("no application context yet");
            }
        }
        return sContext;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }
}
