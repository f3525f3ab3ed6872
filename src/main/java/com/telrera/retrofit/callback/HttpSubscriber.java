/*
 * RxJava counterpart of HttpCallback. In onNext, an HttpEntity whose isSuccess is false goes to
 * failed and anything else goes to succeed. In onError, a Retrofit HTTP error maps to its status
 * code and any other throwable maps to CODE_NETWORK. Every failure reaches dispatchFailed first
 * and then failed; there is no onFinish hook.
 */
package com.telrera.retrofit.callback;

import android.support.annotation.NonNull;

import com.telrera.retrofit.HttpEntity;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.exception.HttpException;

import rx.Subscriber;

/**
 * info : 功能描述：RxJava订阅者, 与 {@link HttpCallback} 同样按外壳判断结果
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T result) {
        if (result instanceof HttpEntity && !((HttpEntity) result).isSuccess()) {
            fail(new HttpException(((HttpEntity) result).getCode(), ((HttpEntity) result).getMsg()));
        } else {
            succeed(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The Retrofit class is named in full because the imported local HttpException shadows it.
        if (e instanceof retrofit2.HttpException) {
            fail(new HttpException(((retrofit2.HttpException) e).code(), e.getMessage()));
        } else {
            fail(new HttpException(HttpException.CODE_NETWORK, e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }

    @Override
    public void onCompleted() {
    }

    private void fail(HttpException e) {
        HttpManager.INSTANCE.dispatchFailed(e);
        failed(e);
    }

    /**
     * 成功
     */
    public void succeed(@NonNull T data) {
    }

    /**
     * 失败
     */
    public void failed(@NonNull HttpException e) {
    }
}
