/*
 * Keeps the running Application in a static field and starts the utility layer and the event bus
 * when the process starts.
 */
package com.component.activity;

import android.app.Application;

import com.telrera.frame.utils.Utils;

/**
 * <p> base application: 保存实例并初始化框架的应用上下文</p>
 */
public class BaseApp extends Application {

    private static BaseApp sInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApp instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        EventBusHelper.init();
    }
}
