package com.telrera.frame.utils.net;

import android.support.annotation.NonNull;

/**
 * info : 功能描述：网络变化监听
 */
public interface IMonitorListener {

    /**
     * 网络连接发生变化(主线程回调)
     */
    void onConnectionChange(@NonNull NetStatus netStatus);
}
