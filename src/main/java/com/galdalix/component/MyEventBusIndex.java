/*
 * Maps subscriber classes to precomputed EventBus handler metadata, so EventBus can find handler
 * methods without scanning classes by reflection. A static initializer fills a HashMap once at
 * class load through putIndex, and afterwards getSubscriberInfo only reads it. Four base classes
 * list an eventBusDefault handler taking Object; WebActivity lists Refresh taking RefreshWebView.
 */
package com.galdalix.component;

import com.component.model.evenbus.RefreshWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * It keeps all indexes for subscribers.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to keep checking the subscriber's superclasses for
        // handlers.
        putIndex(new SimpleSubscriberInfo(com.component.activity.BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusDefault", Object.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.component.widget.webview.WebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Refresh", RefreshWebView.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.component.activity.BasePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusDefault", Object.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.component.activity.BaseModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusDefault", Object.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.component.activity.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusDefault", Object.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Entries are keyed by exact class, so a second entry for the same class would replace the
        // first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only exact class matches hit, so a subclass of a listed class yields null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
