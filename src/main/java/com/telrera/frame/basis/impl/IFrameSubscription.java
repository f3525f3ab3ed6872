package com.telrera.frame.basis.impl;

import android.support.annotation.NonNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * info : 功能描述：RxJava订阅管理协议
 */
public interface IFrameSubscription {

    /**
     * 添加订阅, 解除订阅时一并解除
     */
    void addSubscriptions(@NonNull Subscription... subscriptions);

    /**
     * 订阅管理器
     */
    CompositeSubscription getCompositeSubscription();

    /**
     * 当前是否可以接收回调(未解除订阅)
     */
    boolean canReceiveResponse();
}
