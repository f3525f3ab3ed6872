/*
 * Holds one EventBus built with a generated subscriber index and routes register, unregister and
 * post through it. The bus is created on first use if init has not run.
 */
package com.component.activity;

import android.os.Handler;
import android.os.Looper;

import com.galdalix.component.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> EventBus 封装: 每个应用实例一条总线, 使用 {@link MyEventBusIndex} 索引</p>
 */
public final class EventBusHelper {

    private static EventBus sBus;

    private EventBusHelper() {
    }

    /**
     * 应用启动时 (BaseApp.onCreate) 建立总线
     */
    static synchronized void init() {
        // Each call builds a new bus, so subscribers registered on an earlier bus are not carried
        // over.
        sBus = EventBus.builder().addIndex(new MyEventBusIndex()).build();
    }

    /**
     * Synchronized together with init so two threads cannot both see null and build separate
     * buses.
     */
    private static synchronized EventBus bus() {
        if (sBus == null) {
            init();
        }
        return sBus;
    }

    /**
     * 注册订阅者, 已注册时忽略
     */
    public static void register(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (bus().isRegistered(subscriber)) {
            bus().unregister(subscriber);
        }
    }

    /**
     * 订阅者都在主线程更新视图: 工作线程发的事件交给主线程再分发
     */
    public static void post(final Object event) {
        // Off the main thread, the event is queued on the main looper and delivered later, not
        // before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus().post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> bus().post(event));
        }
    }
}
