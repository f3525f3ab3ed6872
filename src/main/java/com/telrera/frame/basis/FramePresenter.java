/*
 * Base presenter that ties a view, its models and RxJava subscriptions to one lifetime. The
 * constructor stores the view, creates the shared CompositeSubscription and registers a network
 * listener with Monitor, and unSubscribe undoes all three, also unsubscribing every model added so
 * far. Once the composite is unsubscribed, canReceiveResponse returns false. The inner
 * BindSubscriber and BindCallback use that flag to drop results that arrive late while still
 * closing the loading dialog. The request methods only forward to HttpManager.INSTANCE.
 */
package com.telrera.frame.basis;

import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.telrera.frame.basis.impl.IFrameNet;
import com.telrera.frame.basis.impl.IFrameSubscription;
import com.telrera.frame.utils.net.IMonitorListener;
import com.telrera.frame.utils.net.Monitor;
import com.telrera.frame.utils.net.NetStatus;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.callback.HttpCallback;
import com.telrera.retrofit.callback.HttpSubscriber;
import com.telrera.retrofit.callback.IHttpProgress;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <pre>
 * 基于特征(功能)分类的框架处理层
 * </pre>
 */
public abstract class FramePresenter<T extends BaseView> implements IFrameSubscription, IFrameNet {

    protected final String TAG = getClass().getSimpleName();

    protected T mView; //view层接口

    /**
     * Created in the constructor through getCompositeSubscription and never replaced afterwards,
     * so after unSubscribe it stays unsubscribed and canReceiveResponse stays false for the rest
     * of this presenter's life.
     */
    private CompositeSubscription mSubscription; //RxJava解除订阅管理类

    private List<FrameModel> mModels; //model层数据获取管理

    /**
     * Forwards Monitor connection events to the overridable onNetStatusChange hook; the same
     * instance must be passed to register and unregister, which is why it is kept in a field.
     */
    IMonitorListener mNetListener = new IMonitorListener() {
        @Override
        public void onConnectionChange(@NonNull NetStatus netStatus) {
            onNetStatusChange(netStatus);
        }
    };

    public FramePresenter(@NonNull T view) {
        mView = view;
        mSubscription = getCompositeSubscription();
        mModels = new ArrayList<>();
        // Paired with the unregistration in unSubscribe; a presenter that is never unsubscribed
        // stays registered with Monitor.
        Monitor.registListener(mNetListener); //注册网络变化监听
    }

    /**
     * 解除订阅
     */
    @CallSuper
    public void unSubscribe() {
        Monitor.unRegistListener(mNetListener);// 解绑网络变化监听
        if (mSubscription != null) {
            // After this, RxJava's CompositeSubscription reports isUnsubscribed and unsubscribes
            // any subscription added later at once, so addSubscriptions cannot revive it.
            mSubscription.unsubscribe();
        }
        // Each model is unsubscribed in insertion order, then the list is emptied so a second call
        // does nothing to them.
        if (mModels != null && mModels.size() > 0) {
            int modelLen = mModels.size();
            for (int i = 0; i < modelLen; i++) {
                mModels.get(i).unSubscribe();
            }
            mModels.clear();
        }
    }

    /**
     * 添加model到管理层
     *
     * @param models model集合
     */
    public final void addModels(@NonNull FrameModel... models) {
        // Null or empty varargs are ignored; duplicates are kept, so a model added twice is
        // unsubscribed twice.
        if (models != null && models.length > 0) {
            if (mModels == null) {
                mModels = new ArrayList<>();
            }
            int modelLen = models.length;
            for (int i = 0; i < modelLen; i++) {
                mModels.add(models[i]);
            }
        }
    }

    @Override
    public final void addSubscriptions(@NonNull Subscription... subscriptions) {
        getCompositeSubscription().addAll(subscriptions);
    }

    @Override
    public final CompositeSubscription getCompositeSubscription() {
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        return mSubscription;
    }

    @Override
    public final boolean canReceiveResponse() {
        // Reads the field directly, which is non-null from the constructor on; returns false once
        // unSubscribe has run.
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

    /**
     * Same as the one-argument newRequest but not final, so subclasses may override it.
     */
    public <E> E creatRequest(@NonNull Class<E> tag) {
        return HttpManager.INSTANCE.newRequest(tag);
    }

    /**
     * Inner, non-static: each instance reads the enclosing presenter's mView and
     * canReceiveResponse, and the loading dialog is opened when the subscriber is constructed.
     */
    public abstract class BindSubscriber<E> extends HttpSubscriber<E> {

        public BindSubscriber(boolean... isShow) {
            if (mView != null) {
                mView.showLoadingDialogBySetting(isShow);
            }
        }

        @Override
        @Deprecated
        public void onNext(E result) {
            // Results are dropped after unSubscribe; the dialog is not hidden here, leaving that
            // to onCompleted or onError.
            if (canReceiveResponse()) {
                super.onNext(result);
            }
        }

        @Override
        @Deprecated
        public void onError(Throwable e) {
            if (canReceiveResponse()) {
                super.onError(e);
            }
            // Hidden whether or not the error was delivered, so the dialog opened in the
            // constructor is closed even after the presenter has unsubscribed.
            if (mView != null) {
                mView.hideLoadingDialog();
            }
        }

        @Override
        @Deprecated
        public void onCompleted() {
            if (canReceiveResponse()) {
                super.onCompleted();
            }
            if (mView != null) {
                mView.hideLoadingDialog();
            }
        }
    }


    /**
     * Retrofit Call counterpart of BindSubscriber: a single onResponse or onFailure forwards the
     * result when allowed and closes the dialog either way.
     */
    public abstract class BindCallback<E> extends HttpCallback<E> {

        public BindCallback(boolean... isShow) {
            if (mView != null) {
                mView.showLoadingDialogBySetting(isShow);
            }
        }

        @Override
        @Deprecated
        public void onResponse(Call<E> call, Response<E> response) {
            if (canReceiveResponse()) {
                super.onResponse(call, response);
            }
            if (mView != null) {
                mView.hideLoadingDialog();
            }
        }

        @Override
        @Deprecated
        public void onFailure(Call<E> call, Throwable t) {
            if (canReceiveResponse()) {
                super.onFailure(call, t);
            }
            if (mView != null) {
                mView.hideLoadingDialog();
            }
        }
    }

    /**
     * 网络状态变化时回调
     *
     * @param netStatus 网络状态
     */
    @CallSuper
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
    }
}
