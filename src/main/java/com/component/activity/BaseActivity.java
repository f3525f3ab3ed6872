/*
 * Hooks every activity onto the shared event bus from onStart until onDestroy. It also fixes
 * IAllRequest as the request type for the frame's request helpers.
 */
package com.component.activity;

import com.telrera.frame.basis.FrameActivity;
import com.component.impl.IBaseNet;
import com.component.network.IAllRequest;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p>  base activity</p>
 */
public abstract class BaseActivity extends FrameActivity implements IBaseNet {

    /**
     * 注册eventBus订阅者，在onDestroy中解注册
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after each onStop, so registration can repeat; EventBusHelper skips
        // an object that is already registered.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Gives every subclass at least one subscriber method, which EventBus requires of a registered
     * class; the Object parameter means it receives each posted event.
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
