package com.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉菜单弹窗: 内容是 {@link PopWindowLayout}, 点外面关闭; 点菜单项时回调 {@link #setOnItemClick} 设的回调
 * (弹窗不会自己关闭).
 */
public class NyPopWindow extends PopupWindow {

    private final PopWindowLayout mLayout;

    /**
     * 带图标的菜单, 小三角在右
     *
     * @param anchor    弹窗所依附的视图 (显示时由 {@link #showVpAsDropDown} 传入)
     * @param drawables 各项的图标
     */
    public NyPopWindow(Context context, View anchor, List<String> titles, List<Integer> drawables) {
        this(new PopWindowLayout(context, titles, drawables, Gravity.RIGHT, null, null));
    }

    /**
     * 可逐项禁用、逐项定文字颜色的菜单
     *
     * @param arrowGravity 小三角在左 ({@link Gravity#LEFT}) 或在右 ({@link Gravity#RIGHT})
     * @param enables      各项是否可点
     * @param colors       各项文字颜色
     */
    public NyPopWindow(Context context, View anchor, List<String> titles, int arrowGravity,
                       List<Boolean> enables, List<Integer> colors) {
        this(new PopWindowLayout(context, titles, null, arrowGravity, enables, colors));
    }

    /**
     * 同上, 小三角在右
     */
    public NyPopWindow(Context context, View anchor, List<String> titles, List<Boolean> enables, List<Integer> colors) {
        this(new PopWindowLayout(context, titles, null, Gravity.RIGHT, enables, colors));
    }

    private NyPopWindow(PopWindowLayout layout) {
        super(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mLayout = layout;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * 菜单项点击回调
     */
    public void setOnItemClick(PopWindowLayout.OnClickCallback onClickCallback) {
        mLayout.setOnClickCallback(onClickCallback);
    }

    /**
     * 显示在 anchor 下方, 按 xoff/yoff (px) 偏移
     */
    public void showVpAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }
}
