/*
 * Base model that registers with EventBus when constructed, unregisters in unSubscribe, and hands
 * subclasses the shared IAllRequest interface through the framework's request factories.
 */
package com.component.activity;

import com.telrera.frame.basis.FrameModel;
import com.component.impl.IBaseNet;
import com.component.network.IAllRequest;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p>  base model</p>
 */

public abstract class BaseModel extends FrameModel implements IBaseNet {

    public BaseModel() {
        // 注册eventBus订阅者，在unSubscribe中解注册
        EventBusHelper.register(this);
    }

    @Override
    public void unSubscribe() {
        EventBusHelper.unregister(this);
        super.unSubscribe();
    }

    /**
     * Gives every model at least one subscriber method so registration in the constructor does not
     * fail; it takes any Object and ignores it.
     */
    @Subscribe
    public final void eventBusDefault(Object obj) {
        //do nothing
    }

    @Override
    public IAllRequest request() {
        return request(IAllRequest.class);
    }

    @Override
    public IAllRequest newRequest() {
        return newRequest(IAllRequest.class);
    }

    @Override
    public IAllRequest newRequest(int timeOutMillieconds, int appendRetry504Num, int appendRetry443Num) {
        return newRequest(IAllRequest.class, timeOutMillieconds, appendRetry504Num, appendRetry443Num);
    }
}
