package com.telrera.frame.basis.impl;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.telrera.retrofit.callback.IHttpProgress;

/**
 * info : 功能描述：框架层网络请求协议(由 {@link com.telrera.retrofit.HttpManager} 提供实现)
 */
public interface IFrameNet {

    /**
     * 复用的请求接口实例
     */
    <E> E request(@NonNull Class<E> tag);

    /**
     * 新建请求接口实例
     */
    <E> E newRequest(@NonNull Class<E> tag);

    /**
     * 新建请求接口实例, 使用指定超时(毫秒)
     */
    <E> E newRequest(@NonNull Class<E> tag, @IntRange(from = 0) int connectTimeout, @IntRange(from = 0) int readTimeout, @IntRange(from = 0) int writeTimeout);

    /**
     * 下载请求接口实例(带进度)
     */
    <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback);

    /**
     * 下载请求接口实例(带进度, timeSpan 为进度回调最小间隔毫秒)
     */
    <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback, @IntRange(from = 0) int timeSpan);

    /**
     * 上传请求接口实例(带进度)
     */
    <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback);

    /**
     * 上传请求接口实例(带进度, timeSpan 为进度回调最小间隔毫秒)
     */
    <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback, @IntRange(from = 0) int timeSpan);
}
