package com.component.activity;

import com.galdalix.component.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * <p> EventBus 封装: 默认总线使用 {@link MyEventBusIndex} 索引</p>
 */
public final class EventBusHelper {

    private static final EventBus BUS;

    static {
        EventBus bus;
        try {
            bus = EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // 默认总线已在别处创建
            bus = EventBus.getDefault();
        }
        BUS = bus;
    }

    private EventBusHelper() {
    }

    /**
     * 注册订阅者, 已注册时忽略
     */
    public static void register(Object subscriber) {
        if (!BUS.isRegistered(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (BUS.isRegistered(subscriber)) {
            BUS.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
