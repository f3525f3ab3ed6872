/*
 * Base fragment that joins EventBus while started and leaves it on detach, ignores loading-dialog
 * requests, and gives subclasses the shared IAllRequest interface through the framework's generic
 * request factories; it also offers a route to the login screen.
 */
package com.component.activity;

import com.telrera.frame.basis.FrameFragment;
import com.component.impl.IBaseNet;
import com.component.network.IAllRequest;
import com.component.router.ArouterHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p>  base fragment</p>
 */

public abstract class BaseFragment extends FrameFragment implements IBaseNet {

    /**
     * 注册eventBus订阅者，在onDetach中解注册
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        EventBusHelper.unregister(this);
        super.onDetach();
    }

    @Subscribe
    public final void eventBusDefault(Object obj) {
        //do nothing
    }

    @Override
    public void showLoadingDialog(String text, boolean... statusBarDarkFont) {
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

    public void gotoLogin() {
        ArouterHelper.startActivity("/login/login_activity");
    }

}
