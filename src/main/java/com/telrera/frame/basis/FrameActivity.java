/*
 * Base screen that fixes the order in which its setup hooks run and ties network events, added
 * presenters and one reusable loading dialog to the screen's lifetime. onCreate registers the
 * network listener before any hook runs, so onNetStatusChange can fire early. onDestroy undoes
 * that registration, unsubscribes the presenters and closes the dialog. BindCallback checks
 * canReceiveResponse before delivering a result and hides the dialog whatever the outcome.
 * FrameFragment routes its dialog calls here.
 */
package com.telrera.frame.basis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telrera.frame.basis.impl.IFrameNet;
import com.telrera.frame.utils.Utils;
import com.telrera.frame.utils.net.IMonitorListener;
import com.telrera.frame.utils.net.Monitor;
import com.telrera.frame.utils.net.NetStatus;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.callback.HttpCallback;
import com.telrera.retrofit.callback.IHttpProgress;

import java.util.ArrayList;
import java.util.List;

import cn.galdalix.account.android.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * info : 功能描述：模板Activity
 * <pre>
 * onCreate 依次调用: onCreateBefore(Bundle) -> init() -> initLayout()(在此 setContentView) -> initView() -> initListener() -> initValue()
 * 管理 presenter(销毁时解除订阅)、网络变化回调 onNetStatusChange、加载框
 * </pre>
 */
public abstract class FrameActivity extends AppCompatActivity implements BaseView, IFrameNet {

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    private Bundle mBundle; //启动参数(intent extras), 没有时为空Bundle

    /**
     * Presenters added by subclasses; onDestroy unsubscribes each entry and then empties the list.
     */
    private final List<FramePresenter<?>> mPresenters = new ArrayList<>();

    /**
     * Built on the first showLoadingDialog call and reused afterwards; mLoadingTips is the text
     * view inside it, so both are null until then.
     */
    private Dialog mLoadingDialog;
    private TextView mLoadingTips;

    /**
     * Held in a field so the same instance given to Monitor in onCreate can be removed in
     * onDestroy.
     */
    private final IMonitorListener mNetListener = new IMonitorListener() {
        @Override
        public void onConnectionChange(@NonNull NetStatus netStatus) {
            onNetStatusChange(netStatus);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Falls back to an empty Bundle, so getBundle returns non-null after onCreate even without
        // extras.
        mBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Monitor.registListener(mNetListener);
        // Hooks get a non-null Bundle, which is empty on first creation. initLayout must set the
        // content view, because views looked up in initView exist only after that.
        onCreateBefore(savedInstanceState != null ? savedInstanceState : new Bundle());
        init();
        initLayout();
        initView();
        initListener();
        initValue();
    }

    /**
     * 布局之前(读取配置等)
     */
    protected void onCreateBefore(@NonNull Bundle savedInstanceState) {
    }

    /**
     * 初始化参数
     */
    protected void init() {
    }

    /**
     * 设置布局(setContentView)
     */
    protected void initLayout() {
    }

    /**
     * 查找控件
     */
    protected void initView() {
    }

    /**
     * 设置监听
     */
    protected void initListener() {
    }

    /**
     * 填充数据
     */
    protected void initValue() {
    }

    /**
     * 网络状态变化时回调
     */
    @CallSuper
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
    }

    @Override
    protected void onDestroy() {
        // Undoes the onCreate registration; when the last listener leaves, Monitor also drops its
        // broadcast receiver.
        Monitor.unRegistListener(mNetListener);
        for (FramePresenter<?> presenter : mPresenters) {
            presenter.unSubscribe();
        }
        mPresenters.clear();
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity
        // that owns it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 添加presenter, 界面销毁时解除其订阅
     */
    public final void addPresenters(@NonNull FramePresenter<?>... presenters) {
        // No duplicate check: a presenter added twice sits in the list twice and is unsubscribed
        // twice at destroy.
        for (FramePresenter<?> presenter : presenters) {
            mPresenters.add(presenter);
        }
    }

    /**
     * 启动参数(intent extras)
     */
    public Bundle getBundle() {
        return mBundle;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(@IdRes int id) {
        // Unchecked cast to the type the caller assigns to; a wrong type throws ClassCastException
        // at that assignment, and an unknown id gives null.
        return (T) findViewById(id);
    }

    public void startActivity(@NonNull Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * @param bundle 作为 extras 传给目标界面(目标用 getBundle() 读取)
     */
    public void startActivity(@NonNull Class<?> cls, @Nullable Bundle bundle) {
        // A null bundle adds no extras, so the target's getBundle falls back to an empty Bundle.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected float dp2px(float dp) {
        return Utils.dp2px(this, dp);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyBoard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 控件在 millis 毫秒内不可点击(防重复点击)
     */
    protected void viewTimeClickable(@NonNull final View view, long millis) {
        // Disabled at once and re-enabled through the view's message queue after millis; with 500,
        // a second tap within half a second does nothing.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    @Override
    public boolean canReceiveResponse() {
        // isFinishing turns true as soon as finish is called, and isDestroyed only after
        // onDestroy, so responses stop from finish onward.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingDialog(boolean... canCancel) {
        showLoadingDialog(null, canCancel);
    }

    @Override
    public void showLoadingDialog(final String msg, final boolean... canCancel) {
        // Ignored while the screen is closing, as showing a dialog on a window that is going away
        // can fail.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // a save's worker thread (after its photo uploads) shows it too: the dialog is the UI thread's
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(msg, canCancel);
                }
            });
            return;
        }
        // The first call builds the dialog at 100dp square (300px at density 3), not closed by
        // outside taps; later calls only update cancelability and text, so repeats never stack
        // dialogs.
        if (mLoadingDialog == null) {
            View view = FrameActivityFragmentViewHelper.getLoadingDialogView(this);
            mLoadingTips = view.findViewById(R.id.txt_progress_tips);
            mLoadingDialog = new Dialog(this, R.style.dialog);
            mLoadingDialog.setContentView(view);
            int size = (int) dp2px(100f);
            mLoadingDialog.getWindow().setLayout(size, size);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Only the first flag counts: null or no flags means not cancelable,
        // showLoadingDialog(true) lets Back close it, and any further flags are ignored.
        mLoadingDialog.setCancelable(canCancel != null && canCancel.length > 0 && canCancel[0]);
        // A null or empty msg shows the default loading text, which is what the no-message
        // overload always gets.
        mLoadingTips.setText(TextUtils.isEmpty(msg) ? getString(R.string.frame_loading) : msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 未传参数时不显示; 传了参数时显示, 第一个参数为是否可取消
     */
    @Override
    public void showLoadingDialogBySetting(boolean... canCancel) {
        // An empty list means no dialog: showLoadingDialogBySetting() does nothing, while
        // showLoadingDialogBySetting(false) shows one that cannot be cancelled.
        if (canCancel != null && canCancel.length > 0) {
            showLoadingDialog(canCancel);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden, so callbacks may call
        // it unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 界面中的请求回调: 界面可接收时才送达结果, 结束时隐藏加载框
     */
    public abstract class BindCallback<E> extends HttpCallback<E> {

        /**
         * @param isShow 传入时显示加载框(见 {@link #showLoadingDialogBySetting(boolean...)})
         */
        public BindCallback(boolean... isShow) {
            // Runs while the callback is constructed, so passing flags shows the dialog right
            // then; the response or failure handler hides it.
            showLoadingDialogBySetting(isShow);
        }

        @Override
        @Deprecated
        public void onResponse(Call<E> call, Response<E> response) {
            // Results reach HttpCallback's handling only while canReceiveResponse holds; otherwise
            // they are dropped, but the dialog is hidden either way.
            if (canReceiveResponse()) {
                super.onResponse(call, response);
            }
            hideLoadingDialog();
        }

        @Override
        @Deprecated
        public void onFailure(Call<E> call, Throwable t) {
            if (canReceiveResponse()) {
                super.onFailure(call, t);
            }
            hideLoadingDialog();
        }
    }

    /**
     * The request factories are final and only forward to HttpManager.INSTANCE, the same as in the
     * fragment and model bases.
     */
    @Override
    public final <E> E request(@NonNull Class<E> tag) {
        return HttpManager.INSTANCE.request(tag);
    }

    @Override
    public final <E> E newRequest(@NonNull Class<E> tag) {
        return HttpManager.INSTANCE.newRequest(tag);
    }

    @Override
    public final <E> E newRequest(@NonNull Class<E> tag, @IntRange(from = 0) int connectTimeout, @IntRange(from = 0) int readTimeout, @IntRange(from = 0) int writeTimeout) {
        return HttpManager.INSTANCE.newRequest(tag, connectTimeout, readTimeout, writeTimeout);
    }

    @Override
    public final <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback) {
        return HttpManager.INSTANCE.downloadRequest(tag, progressCallback);
    }

    @Override
    public final <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback, @IntRange(from = 0) int timeSpan) {
        return HttpManager.INSTANCE.downloadRequest(tag, progressCallback, timeSpan);
    }

    @Override
    public final <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback) {
        return HttpManager.INSTANCE.uploadRequest(tag, progressCallback);
    }

    @Override
    public final <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback, @IntRange(from = 0) int timeSpan) {
        return HttpManager.INSTANCE.uploadRequest(tag, progressCallback, timeSpan);
    }
}
