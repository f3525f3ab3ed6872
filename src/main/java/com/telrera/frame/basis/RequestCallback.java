/*
 * Retrofit callback that shows the given view's loading dialog on construction and, on response or
 * failure, forwards to HttpCallback only while the view's canReceiveResponse is true, then hides
 * the dialog either way.
 */
package com.telrera.frame.basis;

import com.telrera.retrofit.callback.HttpCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <pre>
 * Callback + 防止防止内存泄漏
 * </pre>
 */
public abstract class RequestCallback<T> extends HttpCallback<T> {

    private BaseView mBaseView;

    public RequestCallback(BaseView baseView, boolean... isFullScreen) {
        this.mBaseView = baseView;
        // baseView must be non-null, since it is dereferenced here before any callback.
        mBaseView.showLoadingDialogBySetting(isFullScreen);
    }

    @Override
    @Deprecated
    public void onResponse(Call<T> call, Response<T> response) {
        if (mBaseView.canReceiveResponse()) {
            super.onResponse(call, response);
        }
        mBaseView.hideLoadingDialog();
    }

    @Override
    @Deprecated
    public void onFailure(Call<T> call, Throwable t) {
        if (mBaseView.canReceiveResponse()) {
            super.onFailure(call, t);
        }
        mBaseView.hideLoadingDialog();
    }
}
