/*
 * Builds a solid-colour rectangle GradientDrawable with rounded corners in code and sets it as the
 * view's background through ViewCompat.
 */
package com.component.util;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 代码生成的背景形状
 */
public class ShapeUtil {

    /**
     * 圆角 (2dp) 纯色背景, 用于标签
     */
    public static void setBackground(View view, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is 2dp converted by screen density, for example 6px at density 3.
        drawable.setCornerRadius(2 * view.getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        ViewCompat.setBackground(view, drawable);
    }
}
