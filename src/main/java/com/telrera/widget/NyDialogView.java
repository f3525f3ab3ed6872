/*
 * Fills the dialog's content by inflating ny_dialog_view into itself and applying the Builder's
 * settings to the title, dividers, content, button area and buttons. Int settings apply only when
 * non-zero, and button texts only when non-empty, so anything unset keeps the layout's look.
 * Colors with a Set flag apply whenever their setter was called. Cancel always dismisses; confirm
 * defers to the Builder's listener.
 */
package com.telrera.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;

/**
 * {@link NyDialog} 的内容视图: 标题、正文、取消/确定按钮, 按 {@link NyDialog.Builder} 的配置显示
 */
public class NyDialogView extends FrameLayout {

    /**
     * 之后创建的对话框的高度 (px). 大于 0 时代替 Builder 里的高度, 一直有效, 直到调用方设回 0.
     */
    public static int setheight = 0;

    NyDialogView(Context context, final NyDialog.Builder builder, final NyDialog dialog) {
        super(context);
        // attachToRoot true puts the inflated views inside this FrameLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ny_dialog_view, this, true);

        View visibleArea = findViewById(R.id.ny_dialog_visible_area);
        if (builder.mVisibleAreaBackgroundRes != 0) {
            visibleArea.setBackgroundResource(builder.mVisibleAreaBackgroundRes);
        }

        TextView title = findViewById(R.id.ny_dialog_title);
        View titleDivider = findViewById(R.id.ny_dialog_title_divider);
        // Title and content are set even when null, which shows empty text.
        title.setText(builder.mTitle);
        if (builder.mTitleColor != 0) {
            title.setTextColor(builder.mTitleColor);
        }
        if (builder.mTitleDividerColorRes != 0) {
            // The stored value is a color resource id, so it is resolved to a color int here.
            titleDivider.setBackgroundColor(ContextCompat.getColor(context, builder.mTitleDividerColorRes));
        }
        // Hiding the title also hides its divider, and GONE collapses the space they take.
        int titleVisibility = builder.mTitleVisible ? VISIBLE : GONE;
        title.setVisibility(titleVisibility);
        titleDivider.setVisibility(titleVisibility);

        TextView content = findViewById(R.id.ny_dialog_content);
        content.setText(builder.mTextContent);

        if (builder.mBottomDivideColorRes != 0) {
            int color = ContextCompat.getColor(context, builder.mBottomDivideColorRes);
            findViewById(R.id.ny_dialog_bottom_divider).setBackgroundColor(color);
            findViewById(R.id.ny_dialog_button_divider).setBackgroundColor(color);
        }
        if (builder.mBottomViableAreaBackgroundColorSet) {
            findViewById(R.id.ny_dialog_bottom).setBackgroundColor(builder.mBottomViableAreaBackgroundColor);
        }

        TextView negative = findViewById(R.id.ny_dialog_negative);
        if (!TextUtils.isEmpty(builder.mNegativeButtonText)) {
            negative.setText(builder.mNegativeButtonText);
        }
        if (builder.mNegativeButtonTextColorSet) {
            negative.setTextColor(builder.mNegativeButtonTextColor);
        }
        negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView positive = findViewById(R.id.ny_dialog_positive);
        if (!TextUtils.isEmpty(builder.mPositiveBtnText)) {
            positive.setText(builder.mPositiveBtnText);
        }
        if (builder.mPositiveBtnTextColorSet) {
            positive.setTextColor(builder.mPositiveBtnTextColor);
        }
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mPositiveButtonListener != null) {
                    // When a listener is set, it decides whether to dismiss; the dialog stays open
                    // unless it does.
                    builder.mPositiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
