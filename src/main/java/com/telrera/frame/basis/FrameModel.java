/*
 * Base data-access object that collects RxJava subscriptions in one CompositeSubscription and
 * exposes the HttpManager request factories. Once unSubscribe runs, canReceiveResponse stays false
 * for good, because a CompositeSubscription cannot be reopened. Subscriptions added after that
 * point are unsubscribed as soon as they are added.
 */
package com.telrera.frame.basis;

import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.telrera.frame.basis.impl.IFrameNet;
import com.telrera.frame.basis.impl.IFrameSubscription;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.callback.IHttpProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * info : 功能描述：M层数据获取, 由 {@link FramePresenter#addModels(FrameModel...)} 管理并随之解除订阅
 */
public abstract class FrameModel implements IFrameSubscription, IFrameNet {

    /**
     * Owned by this model for its whole life; unSubscribe ends it rather than clearing it, so
     * tracking does not restart afterwards.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * 解除订阅
     */
    @CallSuper
    public void unSubscribe() {
        // Overrides must call super, otherwise the tracked subscriptions keep running.
        mSubscription.unsubscribe();
    }

    @Override
    public final void addSubscriptions(@NonNull Subscription... subscriptions) {
        // If the composite is already unsubscribed, each subscription passed in is unsubscribed
        // immediately instead of being tracked.
        mSubscription.addAll(subscriptions);
    }

    @Override
    public final CompositeSubscription getCompositeSubscription() {
        return mSubscription;
    }

    @Override
    public final boolean canReceiveResponse() {
        // Depends only on subscription state, so it is true from construction until unSubscribe,
        // whatever the caller's lifecycle.
        return !mSubscription.isUnsubscribed();
    }

    @Override
    public final <E> E request(@NonNull Class<E> tag) {
        return HttpManager.INSTANCE.request(tag);
    }

    @Override
    public final <E> E newRequest(@NonNull Class<E> tag) {
        return HttpManager.INSTANCE.newRequest(tag);
    }

    @Override
    public final <E> E newRequest(@NonNull Class<E> tag, @IntRange(from = 0) int connectTimeout, @IntRange(from = 0) int readTimeout, @IntRange(from = 0) int writeTimeout) {
        return HttpManager.INSTANCE.newRequest(tag, connectTimeout, readTimeout, writeTimeout);
    }

    @Override
    public final <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback) {
        return HttpManager.INSTANCE.downloadRequest(tag, progressCallback);
    }

    @Override
    public final <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback, @IntRange(from = 0) int timeSpan) {
        return HttpManager.INSTANCE.downloadRequest(tag, progressCallback, timeSpan);
    }

    @Override
    public final <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback) {
        return HttpManager.INSTANCE.uploadRequest(tag, progressCallback);
    }

    @Override
    public final <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback, @IntRange(from = 0) int timeSpan) {
        return HttpManager.INSTANCE.uploadRequest(tag, progressCallback, timeSpan);
    }
}
