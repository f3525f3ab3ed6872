/*
 * Inflates the loading dialog content from one shared layout without a parent; FrameActivity then
 * looks up txt_progress_tips inside it and sizes the dialog window.
 */
package com.telrera.frame.basis;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import cn.galdalix.account.android.R;

/**
 * info : 功能描述：Activity/Fragment 共用的界面(加载框内容)
 */
public final class FrameActivityFragmentViewHelper {

    private FrameActivityFragmentViewHelper() {
    }

    /**
     * 加载框内容: 进度圈 + 提示文字(id txt_progress_tips)
     */
    @NonNull
    public static View getLoadingDialogView(@NonNull Context context) {
        return LayoutInflater.from(context).inflate(R.layout.frame_loading_dialog, null);
    }
}
