/*
 * Turns Retrofit's two callback methods into one outcome. Each response or transport failure ends
 * in one call to succeed or failed, and then onFinish runs. Failures go through fail, which hands
 * them to HttpManager's dispatchFailed before the subclass's failed sees them. All hooks do
 * nothing by default, and the two-argument succeed forwards to the one-argument form.
 */
package com.telrera.retrofit.callback;

import android.support.annotation.NonNull;

import com.telrera.retrofit.HttpEntity;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.exception.HttpException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * info : 功能描述：Retrofit回调, 按外壳判断结果:
 * HTTP错误 -> failed(HTTP码); 网络异常/解析异常 -> failed({@link HttpException#CODE_NETWORK});
 * 外壳 code != 0 -> failed(code, msg); 否则 succeed; 最后 onFinish
 */
public abstract class HttpCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx status is checked first and fails with the HTTP code; Retrofit leaves body
        // null in that case, so the checks must run in this order.
        if (!response.isSuccessful()) {
            fail(new HttpException(response.code(), response.message()));
        } else if (body == null) {
            fail(new HttpException(response.code(), "empty body"));
        } else if (body instanceof HttpEntity && !((HttpEntity) body).isSuccess()) {
            fail(new HttpException(((HttpEntity) body).getCode(), ((HttpEntity) body).getMsg()));
        } else {
            succeed(response, body);
        }
        onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // If the message is null, the text falls back to toString, so the exception always carries
        // some text.
        fail(new HttpException(HttpException.CODE_NETWORK, t.getMessage() != null ? t.getMessage() : t.toString()));
        onFinish();
    }

    private void fail(HttpException e) {
        HttpManager.INSTANCE.dispatchFailed(e);
        failed(e);
    }

    /**
     * 成功(带原始响应), 默认转到 {@link #succeed(Object)}
     */
    public void succeed(@NonNull Response<?> response, @NonNull T data) {
        succeed(data);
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

    /**
     * 结束(成功或失败之后)
     */
    public void onFinish() {
    }
}
