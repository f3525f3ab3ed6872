/*
 * Base fragment that registers for network changes in onCreate and, in onDestroy, removes that
 * registration and unsubscribes every added presenter. Subclasses build their view in the
 * two-argument onCreateView, and its result is kept for getView lookups. Loading-dialog calls go
 * to the hosting FrameActivity, so the fragment shares that activity's one dialog. A one-time hook
 * reports the first time the fragment becomes visible as a ViewPager page.
 */
package com.telrera.frame.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrera.frame.basis.impl.IFrameNet;
import com.telrera.frame.utils.Utils;
import com.telrera.frame.utils.net.IMonitorListener;
import com.telrera.frame.utils.net.Monitor;
import com.telrera.frame.utils.net.NetStatus;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.callback.IHttpProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * info : 功能描述：模板Fragment
 * <pre>
 * 子类实现 onCreateView(LayoutInflater, Bundle) 返回界面(savedInstanceState 不为 null), 之后可用 getView(id) 查找控件;
 * 管理 presenter(销毁时解除订阅)、网络变化回调 onNetStatusChange; 加载框交给所在的 Activity
 * </pre>
 */
public abstract class FrameFragment extends Fragment implements BaseView, IFrameNet {

    protected final String TAG = getClass().getSimpleName();

    protected FrameActivity mActivity; //所在的Activity(须为FrameActivity)

    protected Context mContext;

    private View mRootView;

    private final List<FramePresenter<?>> mPresenters = new ArrayList<>();

    private final IMonitorListener mNetListener = new IMonitorListener() {
        @Override
        public void onConnectionChange(@NonNull NetStatus netStatus) {
            onNetStatusChange(netStatus);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The hosting activity must be a FrameActivity, or this cast throws ClassCastException on
        // attach.
        mActivity = (FrameActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onDestroy rather than with the view, so the listener stays registered while
        // the view is destroyed and rebuilt.
        Monitor.registListener(mNetListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The framework passes null on first creation, but the subclass hook gets an empty Bundle;
        // whatever it returns, null included, becomes mRootView.
        mRootView = onCreateView(inflater, savedInstanceState != null ? savedInstanceState : new Bundle());
        return mRootView;
    }

    /**
     * 创建界面
     */
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        // The default returns null, so a subclass that does not override it has no root view for
        // getView.
        return null;
    }

    /**
     * Never set back to true, so onViewPagerFragmentFirstVisible runs at most once per fragment
     * instance.
     */
    private boolean mViewPagerFirstVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewPagerFirstVisible) {
            mViewPagerFirstVisible = false;
            onViewPagerFragmentFirstVisible();
        }
    }

    /**
     * 作为 ViewPager 的一页第一次对用户可见时回调
     */
    protected void onViewPagerFragmentFirstVisible() {
    }

    /**
     * 网络状态变化时回调
     */
    @CallSuper
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
    }

    @Override
    public void onDestroy() {
        Monitor.unRegistListener(mNetListener);
        // The dialog is not dismissed here because it belongs to the activity.
        for (FramePresenter<?> presenter : mPresenters) {
            presenter.unSubscribe();
        }
        mPresenters.clear();
        super.onDestroy();
    }

    /**
     * 添加presenter, 界面销毁时解除其订阅
     */
    public final void addPresenters(@NonNull FramePresenter<?>... presenters) {
        for (FramePresenter<?> presenter : presenters) {
            mPresenters.add(presenter);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(@IdRes int id) {
        // Searches only within the root from onCreateView, so ids in other fragments are not
        // found; it needs a non-null root.
        return (T) mRootView.findViewById(id);
    }

    public void startActivity(@NonNull Class<?> cls) {
        // Uses the hosting activity as the Intent context, so the fragment must be attached.
        startActivity(new Intent(mActivity, cls));
    }

    /**
     * @param bundle 作为 extras 传给目标界面
     */
    public void startActivity(@NonNull Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected float dp2px(float dp) {
        return Utils.dp2px(mContext, dp);
    }

    @Override
    public boolean canReceiveResponse() {
        // True only while the fragment is added, not detached, and its activity exists and is not
        // finishing.
        return isAdded() && !isDetached() && mActivity != null && !mActivity.isFinishing();
    }

    @Override
    public void showLoadingDialog(boolean... canCancel) {
        showLoadingDialog(null, canCancel);
    }

    @Override
    public void showLoadingDialog(String msg, boolean... canCancel) {
        // Before onAttach, mActivity is null and the call does nothing; after it, the activity's
        // flag and text rules apply.
        if (mActivity != null) {
            mActivity.showLoadingDialog(msg, canCancel);
        }
    }

    /**
     * 未传参数时不显示; 传了参数时显示, 第一个参数为是否可取消
     */
    @Override
    public void showLoadingDialogBySetting(boolean... canCancel) {
        if (canCancel != null && canCancel.length > 0) {
            showLoadingDialog(canCancel);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Hides the activity's single dialog even if the activity or another fragment showed it.
        if (mActivity != null) {
            mActivity.hideLoadingDialog();
        }
    }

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
