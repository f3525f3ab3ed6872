/*
 * Base presenter bound to a BaseView that joins EventBus on construction and leaves it in
 * unSubscribe, so unSubscribe must run for the presenter to stop receiving events. Its request
 * methods pass IAllRequest to the framework's generic factories, optionally with a timeout and
 * extra 504 and 443 retry counts.
 */
package com.component.activity;

import android.support.annotation.NonNull;

import com.telrera.frame.basis.BaseView;
import com.telrera.frame.basis.FramePresenter;
import com.component.impl.IBaseNet;
import com.component.network.IAllRequest;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p/>  base presenter
 */

public abstract class BasePresenter<T extends BaseView> extends FramePresenter<T> implements IBaseNet {

    public BasePresenter(T view) {
        super(view);
        // 注册eventBus订阅者，在unSubscribe中解注册
        EventBusHelper.register(this);
    }

    @Override
    public void unSubscribe() {
        EventBusHelper.unregister(this);
        super.unSubscribe();
    }

    @Subscribe
    public final void eventBusDefault(Object obj) {
        //do nothing
    }

    /**
     * 获取统一的请求接口
     * @return {@link IAllRequest}
     */
    @Override
    public IAllRequest request() {
        return request(IAllRequest.class);
    }

    @Override
    public IAllRequest newRequest() {
        return newRequest(IAllRequest.class);
    }

    /**
     * 自定义 每个网络请求 重试次数 和 超时时间
     *
     * @param timeOutMillieconds    超时时间(毫秒为单位)
     * @param appendRetry504Num     附加的504重试次数
     * @param appendRetry443Num     附加的443重试次数
     * @return 请求方法
     */
    @Override
    public IAllRequest newRequest(int timeOutMillieconds, int appendRetry504Num, int appendRetry443Num) {
        return newRequest(IAllRequest.class, timeOutMillieconds, appendRetry504Num, appendRetry443Num);
    }

    @Override
    public <E> E creatRequest(@NonNull Class<E> classService) {
        // Delegates unchanged to the framework implementation.
        return super.creatRequest(classService);
    }
}
