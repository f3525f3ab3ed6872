/*
 * Shows a dialog anchored to the bottom of the screen with three buttons, and on a tap shares a
 * web link (title, description, thumbnail) through the Umeng ShareAction to the WEIXIN or
 * WEIXIN_CIRCLE platform, reporting the outcome by toast. shareMsg creates the fragment, writes
 * its four fields directly and shows it. onCreateView wires the buttons to onClick, which passes
 * those fields to the static share helper and then dismisses. The fields are never put in a
 * Bundle, so an instance the system recreates closes itself in onCreate. shareSingleMsgToWx skips
 * the panel and calls the same helper with WEIXIN.
 */
package com.component.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.galdalix.account.android.R;

import com.telrera.frame.utils.net.NetUtils;
import com.telrera.toaster.Toaster;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享面板: 底部弹出, 选微信好友或朋友圈后把链接 (标题、正文、缩略图) 经友盟分享出去, 结果以 toast 告知
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ShareDialogFragment";

    private String mTitle;
    private String mText;
    private String mUrl;
    private UMImage mImage;

    /**
     * 有可用的网络
     */
    public static boolean hasMobileNet() {
        // Only delegates to NetUtils.checkNetwork; share calls it before building anything.
        return NetUtils.checkNetwork();
    }

    /**
     * 弹出分享面板, 分享 url 这个链接
     */
    public static ShareDialogFragment shareMsg(FragmentActivity activity, String title, String text, String url, UMImage image) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.mTitle = title;
        fragment.mText = text;
        fragment.mUrl = url;
        fragment.mImage = image;
        // The fields are set before show, so they are in place by the time onClick can run; TAG is
        // the tag under which the fragment is added to the manager.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /**
     * 不弹面板, 直接把链接分享给微信好友
     */
    public void shareSingleMsgToWx(Activity activity, String title, String text, String url, UMImage image) {
        share(activity, SHARE_MEDIA.WEIXIN, title, text, url, image);
    }

    /**
     * With no network it toasts and returns before any ShareAction exists, so none of the result
     * toasts below follow.
     */
    private static void share(Activity activity, SHARE_MEDIA platform, String title, String text, String url, UMImage image) {
        if (!hasMobileNet()) {
            Toaster.show(activity.getString(R.string.dialog_share_no_net));
            return;
        }
        // All three result texts are read here while the activity is at hand, so the callbacks
        // only show ready strings and never touch the activity.
        final String success = activity.getString(R.string.dialog_share_success);
        final String failed = activity.getString(R.string.dialog_share_failed);
        final String canceled = activity.getString(R.string.dialog_share_canceled);
        // The link is wrapped as a UMWeb so the title, description and thumbnail travel with it as
        // one card.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(image);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            // No toast on start; the user only sees the final result, cancel or error.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toaster.show(success);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toaster.show(failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toaster.show(canceled);
            }
        }).share();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建后分享数据已不在, 直接关闭面板
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.dialog_share_wx).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_circle).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog and getWindow can each return null, so both are checked before the window is
        // moved to the bottom and stretched to full width with content height.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button, like any other id, shares nothing but still reaches dismiss below.
        if (id == R.id.dialog_share_wx) {
            share(getActivity(), SHARE_MEDIA.WEIXIN, mTitle, mText, mUrl, mImage);
        } else if (id == R.id.dialog_share_circle) {
            share(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, mTitle, mText, mUrl, mImage);
        }
        // dismiss runs right after share has started, so the result toasts come from the listener
        // after the panel is gone; share holds the activity, not this fragment.
        dismiss();
    }
}
