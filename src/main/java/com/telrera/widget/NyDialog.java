/*
 * A dialog with no title bar and a transparent window, whose content NyDialogView builds from the
 * fields gathered in Builder. Callers chain Builder's setters, then call create. create converts
 * the dp width and height to pixels, builds the view with a reference to the dialog, and sizes
 * both the view and the window to that pixel size. The view keeps the Builder itself, so the
 * positive listener is read at click time.
 */
package com.telrera.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 无标题栏、透明底的对话框, 内容是 {@link NyDialogView}; 用 {@link Builder} 配置并创建
 */
public class NyDialog extends Dialog {

    public NyDialog(@NonNull Context context) {
        super(context);
        // requestWindowFeature has to run before content is added, and create adds content later,
        // so this call sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // With the window transparent, the only visible background is the one inside the
            // content view.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 对话框的配置. 确定按钮的监听在点击时才读取, 所以 create() 之后再设也有效.
     */
    public static class Builder {
        final Context mContext;
        /** 宽高 (dp) */
        final int mWidth;
        final int mHeight;
        String mTitle;
        /**
         * A value of 0 means unset here, because NyDialogView applies only non-zero title colors.
         */
        int mTitleColor;
        boolean mTitleVisible = true;
        /**
         * These are resource ids. Zero keeps the layout's own look.
         */
        int mTitleDividerColorRes;
        String mTextContent;
        int mBottomDivideColorRes;
        int mVisibleAreaBackgroundRes;
        /**
         * A color int can legitimately be 0, so this color and the two button text colors each
         * carry a Set flag instead of using 0 as unset.
         */
        int mBottomViableAreaBackgroundColor;
        boolean mBottomViableAreaBackgroundColorSet;
        String mPositiveBtnText;
        int mPositiveBtnTextColor;
        boolean mPositiveBtnTextColorSet;
        DialogInterface.OnClickListener mPositiveButtonListener;
        String mNegativeButtonText;
        int mNegativeButtonTextColor;
        boolean mNegativeButtonTextColorSet;

        /**
         * @param width  宽 (dp)
         * @param height 高 (dp); {@link NyDialogView#setheight} 大于 0 时以它为准
         */
        public Builder(@NonNull Context context, int width, int height) {
            this.mContext = context;
            this.mWidth = width;
            this.mHeight = height;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            this.mTitleColor = color;
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            this.mTitleVisible = visible;
            return this;
        }

        /** 标题下分隔线的颜色 (颜色资源 id) */
        public Builder setTitleDividerColor(@ColorRes int colorRes) {
            this.mTitleDividerColorRes = colorRes;
            return this;
        }

        /** 正文 */
        public Builder setTextContent(String text) {
            this.mTextContent = text;
            return this;
        }

        /** 按钮上方分隔线 (及两按钮间竖线) 的颜色 (颜色资源 id) */
        public Builder setBottomDivideColor(@ColorRes int colorRes) {
            this.mBottomDivideColorRes = colorRes;
            return this;
        }

        /** 整个对话框的背景 (drawable 资源 id) */
        public Builder setVisibleAreaBackgroundResource(@DrawableRes int drawableRes) {
            this.mVisibleAreaBackgroundRes = drawableRes;
            return this;
        }

        /** 按钮区的底色 */
        public Builder setBottomViableAreaBackgroundColor(@ColorInt int color) {
            this.mBottomViableAreaBackgroundColor = color;
            this.mBottomViableAreaBackgroundColorSet = true;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.mPositiveBtnText = text;
            return this;
        }

        public Builder setPositiveBtnTextColor(@ColorInt int color) {
            this.mPositiveBtnTextColor = color;
            this.mPositiveBtnTextColorSet = true;
            return this;
        }

        /** 确定按钮的监听 (which 为 BUTTON_POSITIVE); 未设时点确定只关闭对话框 */
        public Builder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            this.mNegativeButtonText = text;
            return this;
        }

        public Builder setNegativeButtonTextColor(@ColorInt int color) {
            this.mNegativeButtonTextColor = color;
            this.mNegativeButtonTextColorSet = true;
            return this;
        }

        /**
         * 按当前配置创建对话框 (不显示)
         */
        public NyDialog create() {
            NyDialog dialog = new NyDialog(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            int width = (int) (mWidth * density);
            // A positive NyDialogView.setheight is already in pixels and is not scaled. For
            // example, mWidth 280 at density 3 gives 840 px wide, and setheight 600 gives 600 px
            // tall whatever mHeight is.
            int height = NyDialogView.setheight > 0 ? NyDialogView.setheight : (int) (mHeight * density);
            // The dialog is passed in so the view's buttons can dismiss it or hand it to the
            // positive listener.
            dialog.setContentView(new NyDialogView(mContext, this, dialog), new ViewGroup.LayoutParams(width, height));
            if (dialog.getWindow() != null) {
                // The window is given the same pixel size as the content view; getWindow is
                // null-checked as in the constructor.
                dialog.getWindow().setLayout(width, height);
            }
            // Returned unshown; the caller calls show.
            return dialog;
        }
    }
}
