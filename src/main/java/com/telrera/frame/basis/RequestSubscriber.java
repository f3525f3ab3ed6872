/*
 * RxJava subscriber counterpart of RequestCallback: the view's loading dialog opens on
 * construction, and each event reaches HttpSubscriber only while the view's canReceiveResponse is
 * true.
 */
package com.telrera.frame.basis;

import com.telrera.retrofit.callback.HttpSubscriber;

/**
 * <pre>
 * Subscriber + 防止防止内存泄漏
 * </pre>
 */
public abstract class RequestSubscriber<T> extends HttpSubscriber<T> {

    private BaseView mBaseView;

    public RequestSubscriber(BaseView baseView, boolean... isFullScreen) {
        this.mBaseView = baseView;
        mBaseView.showLoadingDialogBySetting(isFullScreen);
    }

    @Override
    @Deprecated
    public void onNext(T result) {
        // onNext leaves the dialog open because onError or onCompleted ends the stream and closes
        // it.
        if (mBaseView.canReceiveResponse()) {
            super.onNext(result);
        }
    }

    @Override
    @Deprecated
    public void onError(Throwable e) {
        if (mBaseView.canReceiveResponse()) {
            super.onError(e);
        }
        mBaseView.hideLoadingDialog();
    }

    @Override
    @Deprecated
    public void onCompleted() {
        if (mBaseView.canReceiveResponse()) {
            super.onCompleted();
        }
        // Completion and error both hide the dialog opened in the constructor.
        mBaseView.hideLoadingDialog();
    }
}
