/*
 * Reports whether the device has a connected network, and of what kind, by asking the system
 * connectivity service for its active network. checkNetwork uses the app-wide context from Utils
 * and treats a missing context as no network. getNetStatus maps the answer onto the three
 * NetStatus values.
 */
package com.telrera.frame.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.telrera.frame.utils.Utils;

/**
 * info : 功能描述：网络判断
 */
public final class NetUtils {

    private NetUtils() {
    }

    /**
     * 当前是否有可用网络(使用 {@link Utils#getContext()})
     */
    public static boolean checkNetwork() {
        Context context = Utils.getContext();
        return context != null && getNetStatus(context) != NetStatus.No;
    }

    /**
     * 当前网络状态
     */
    @NonNull
    public static NetStatus getNetStatus(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetStatus.No;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetStatus.No;
        }
        // Any connected network type other than Wi-Fi is reported as Mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStatus.Wifi : NetStatus.Mobile;
    }
}
