package com.telrera.frame.basis;

import android.app.Service;

import com.telrera.retrofit.callback.HttpCallback;

/**
 * info : 功能描述：模板Service, onCreate 中调用 {@link #oncreat()}; 子类自行决定何时 stopSelf
 */
public abstract class FrameService extends Service {

    protected final String TAG;

    /**
     * @param name 服务名(用作日志TAG)
     */
    public FrameService(String name) {
        TAG = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oncreat();
    }

    /**
     * 服务创建时的初始化
     */
    public abstract void oncreat();

    /**
     * 服务中的请求回调(服务没有界面, 结果总是送达)
     */
    public abstract class BindCallback<E> extends HttpCallback<E> {
    }
}
