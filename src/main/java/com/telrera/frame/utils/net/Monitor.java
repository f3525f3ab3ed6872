/*
 * Keeps a static listener list and one connectivity broadcast receiver on the application context
 * taken from Utils. A listener is stored only once, however often it registers. A change is passed
 * on only when the new status differs from the last one seen.
 */
package com.telrera.frame.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.telrera.frame.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * info : 功能描述：网络变化监视器
 * 第一个监听注册时向应用上下文注册网络变化广播, 最后一个监听解除时注销; 状态变化时(主线程)通知全部监听
 */
public final class Monitor {

    private static final List<IMonitorListener> sListeners = new ArrayList<>();
    private static BroadcastReceiver sReceiver;
    private static Context sReceiverContext;
    private static NetStatus sLastStatus;

    private Monitor() {
    }

    /**
     * 注册网络变化监听(重复注册只保留一份)
     */
    public static synchronized void registListener(@NonNull IMonitorListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
        // Needs Utils.init to have run: without an application context the listener is stored but
        // no receiver is registered, and a later registration tries again.
        if (sReceiver == null && Utils.getContext() != null) {
            sReceiverContext = Utils.getContext();
            // Seeds the last status with the current one, so a broadcast reporting the unchanged
            // state triggers no callbacks.
            sLastStatus = NetUtils.getNetStatus(sReceiverContext);
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetChange(NetUtils.getNetStatus(context));
                }
            };
            sReceiverContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 解除网络变化监听
     */
    public static synchronized void unRegistListener(@NonNull IMonitorListener listener) {
        sListeners.remove(listener);
        if (sListeners.isEmpty() && sReceiver != null) {
            try {
                sReceiverContext.unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException ignored) {
                // 上下文已注销该广播
            }
            // Cleared so the next registration builds a fresh receiver and reads the status anew.
            sReceiver = null;
            sReceiverContext = null;
        }
    }

    /**
     * 状态与上次相同时不通知(连接广播会重复发送)
     */
    private static void onNetChange(@NonNull NetStatus status) {
        List<IMonitorListener> listeners;
        synchronized (Monitor.class) {
            if (status == sLastStatus) {
                return;
            }
            sLastStatus = status;
            // Copied under the lock and notified outside it, so a listener can register or
            // unregister from its callback without disturbing the loop.
            listeners = new ArrayList<>(sListeners);
        }
        for (IMonitorListener listener : listeners) {
            listener.onConnectionChange(status);
        }
    }
}
