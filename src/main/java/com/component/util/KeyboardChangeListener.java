/*
 * Detects the soft keyboard showing or hiding from window geometry. The constructor registers this
 * object as a global layout listener on the activity's decor view. On every layout pass it
 * compares the bottom of the visible window frame with the root view height, and it calls the
 * listener set later only when the shown/hidden state flips.
 */
package com.component.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起: 比较窗口可见区域与根视图高度
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        /**
         * @param isShow         软键盘是否显示
         * @param keyboardHeight 软键盘高度 (px), 收起时为 0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mContentView.getRootView().getHeight();
        // The height is the part of the root view below the visible frame. For example, a root of
        // 1920 with a visible bottom of 1080 gives 840, which is more than 1920 / 4 = 480, so the
        // keyboard counts as shown.
        int keyboardHeight = rootHeight - visible.bottom;
        // 被遮住超过四分之一屏才算软键盘 (导航栏等不算)
        boolean showing = rootHeight > 0 && keyboardHeight > rootHeight / 4;
        // Only changes are reported, so repeated layouts with the keyboard still up cause no
        // callback. mShowing is updated even when no listener is set, so a listener attached later
        // hears only the next change.
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }
}
