/*
 * Reads screen sizes in pixels from the platform display metrics.
 */
package com.telrera.frame.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * info : 功能描述：设备屏幕信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenX(@NonNull Context context) {
        // Taken from the context's resource metrics, so it follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 虚拟导航栏高度(px): 屏幕真实高度减去可用高度, 没有导航栏时为0
     */
    public static int getVirtualBarHeigh(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Real height includes the navigation bar and the usable height does not, so 1920 real and
        // 1794 usable gives 126; a negative difference becomes 0.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
