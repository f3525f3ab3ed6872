/*
 * Drives a FramePresenter's inner BindCallback directly with Retrofit responses, with no network
 * and no Call, and records what reaches succeed and failed. The same callback is fed before and
 * after unSubscribe, and a counting view tallies how often the loading dialog is hidden.
 */
package com.telrera.frame.basis;

import android.app.Application;
import android.content.Context;

import com.telrera.frame.utils.Utils;
import com.telrera.retrofit.HttpEntity;
import com.telrera.retrofit.exception.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FramePresenterTest {

    /**
     * canReceiveResponse always answers true, so any response dropped after unSubscribe is dropped
     * by the presenter, not by the view.
     */
    static class CountingView implements BaseView {
        int hidden;

        @Override public boolean canReceiveResponse() { return true; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showLoadingDialog(boolean... canCancel) { }
        @Override public void showLoadingDialog(String msg, boolean... canCancel) { }
        @Override public void showLoadingDialogBySetting(boolean... canCancel) { }
        @Override public void hideLoadingDialog() { hidden++; }
    }

    static class Presenter extends FramePresenter<CountingView> {
        Presenter(CountingView view) {
            super(view);
        }
    }

    private static HttpEntity entity(int code, String msg) {
        HttpEntity entity = new HttpEntity();
        entity.code = code;
        entity.msg = msg;
        return entity;
    }

    @Test
    public void bindCallbackDeliversUntilUnSubscribe() {
        Utils.init(RuntimeEnvironment.getApplication());
        CountingView view = new CountingView();
        Presenter presenter = new Presenter(view);
        final List<String> got = new ArrayList<>();
        // BindCallback is an inner class, created with presenter.new so that it belongs to this
        // presenter instance.
        FramePresenter<CountingView>.BindCallback<HttpEntity> callback = presenter.new BindCallback<HttpEntity>() {
            @Override
            public void succeed(HttpEntity data) {
                got.add("succeed " + data.msg);
            }

            @Override
            public void failed(HttpException e) {
                got.add("failed " + e.getCode() + " " + e.getMsg());
            }
        };

        // The Call argument is null. An entity code of 0 leads to succeed, and 5 leads to failed
        // carrying the entity's code and msg.
        callback.onResponse(null, Response.success(entity(0, "first")));
        callback.onResponse(null, Response.success(entity(5, "refused")));
        assertEquals(Arrays.asList("succeed first", "failed 5 refused"), got);

        // After unSubscribe, neither a success nor a failure reaches succeed or failed, yet each
        // still hides the dialog: two responses before and two after give view.hidden = 4.
        presenter.unSubscribe();
        callback.onResponse(null, Response.success(entity(0, "late")));
        callback.onFailure(null, new IOException("late"));
        assertEquals(Arrays.asList("succeed first", "failed 5 refused"), got);
        // the loading dialog is hidden for delivered and dropped responses alike
        assertEquals(4, view.hidden);
    }
}
