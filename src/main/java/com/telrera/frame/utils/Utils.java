/*
 * Keeps one process-wide application context and converts dp and sp to pixels.
 */
package com.telrera.frame.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;

/**
 * info : 功能描述：全局工具(应用上下文、尺寸换算)
 */
public final class Utils {

    private static Context sContext; //Application上下文, 由应用在onCreate中设置

    private Utils() {
    }

    /**
     * 保存应用上下文, 应用启动时调用一次
     */
    public static void init(@NonNull Context context) {
        // Stores the application context when there is one, so an activity passed here is not held
        // in a static field.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 获取应用上下文, 未调用 {@link #init(Context)} 时为 null
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * dp 转 px
     */
    public static float dp2px(@NonNull Context context, float dp) {
        // Multiplies by screen density: 10dp at density 3 gives 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp 转 px
     */
    public static float sp2px(@NonNull Context context, float sp) {
        // Uses the scaled density, so unlike dp2px the result follows the user's font size
        // setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
