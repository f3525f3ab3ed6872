/*
 * Builds a vertical popup menu in code: one row per title, with an optional icon, a per-row text
 * colour and an enabled state, separated by thin dividers. It draws its own dark rounded bubble
 * with a small arrow on top. Top padding equal to the arrow height leaves room for the arrow above
 * the rows. Clicks on enabled rows go to the callback from setOnClickCallback, which is read at
 * click time and so can be set after construction.
 */
package com.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * {@link NyPopWindow} 的内容: 深色气泡 (顶上带一个指向锚点的小三角) 里竖排的菜单项.
 */
public class PopWindowLayout extends LinearLayout {

    /**
     * 菜单项点击回调
     */
    public interface OnClickCallback {
        /**
         * @param popRoot    菜单的根布局
         * @param itemTitles 全部菜单项文字
         * @param index      被点的菜单项序号
         */
        void onItemClick(LinearLayout popRoot, List<String> itemTitles, int index);
    }

    /**
     * ARGB dark grey with alpha 0xE6, about 90% opaque.
     */
    private static final int BUBBLE_COLOR = 0xE6333333;

    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBubblePath = new Path();
    private final RectF mRect = new RectF();
    private final float mArrowHeight;
    private final float mArrowInset;
    private final float mRadius;
    private final int mArrowGravity;
    private OnClickCallback mOnClickCallback;

    /**
     * @param titles       菜单项文字
     * @param drawables    各项左侧的图标, 可为 null
     * @param arrowGravity 小三角在左 ({@link Gravity#LEFT}) 还是在右 ({@link Gravity#RIGHT})
     * @param enables      各项是否可点, 可为 null (全部可点)
     * @param colors       各项文字颜色, 可为 null (白色)
     */
    PopWindowLayout(Context context, final List<String> titles, List<Integer> drawables, int arrowGravity,
                    List<Boolean> enables, List<Integer> colors) {
        super(context);
        setOrientation(VERTICAL);
        // A LinearLayout skips onDraw by default, so without this the bubble would never be
        // painted.
        setWillNotDraw(false);
        mArrowGravity = arrowGravity;
        mArrowHeight = dp(6);
        mArrowInset = dp(16);
        mRadius = dp(4);
        mBubblePaint.setColor(BUBBLE_COLOR);
        setPadding(0, (int) mArrowHeight, 0, 0);

        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) dp(14), (int) dp(10), (int) dp(18), (int) dp(10));
            // Each optional list may be null, shorter than titles, or contain null entries; a
            // missing entry means no icon.
            if (drawables != null && i < drawables.size() && drawables.get(i) != null) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(drawables.get(i));
                LayoutParams iconParams = new LayoutParams((int) dp(18), (int) dp(18));
                iconParams.rightMargin = (int) dp(8);
                row.addView(icon, iconParams);
            }
            TextView text = new TextView(context);
            text.setText(titles.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A missing colour falls back to white.
            text.setTextColor(colors != null && i < colors.size() && colors.get(i) != null ? colors.get(i) : Color.WHITE);
            row.addView(text);
            // Null lists, missing entries and null entries all count as enabled; only an explicit
            // false disables a row. Disabled rows get no click listener, so taps on them do
            // nothing.
            boolean enabled = enables == null || i >= enables.size() || enables.get(i) == null || enables.get(i);
            row.setEnabled(enabled);
            if (enabled) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickCallback != null) {
                            // The callback receives the full title list and the index, from which
                            // the caller finds the tapped item.
                            mOnClickCallback.onItemClick(PopWindowLayout.this, titles, index);
                        }
                    }
                });
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Dividers go between rows only, not after the last one. Each is 1px tall, inset 10dp
            // on each side, and white at alpha 0x33.
            if (i < titles.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(0x33FFFFFF);
                LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                dividerParams.leftMargin = (int) dp(10);
                dividerParams.rightMargin = (int) dp(10);
                addView(divider, dividerParams);
            }
        }
    }

    void setOnClickCallback(OnClickCallback onClickCallback) {
        this.mOnClickCallback = onClickCallback;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // The arrow tip sits 16dp from the left edge for LEFT; any other gravity puts it 16dp from
        // the right edge.
        float arrowX = mArrowGravity == Gravity.LEFT ? mArrowInset : width - mArrowInset;
        mBubblePath.reset();
        // The body starts below the arrow height, so the arrow fills the top padding.
        mRect.set(0, mArrowHeight, width, getHeight());
        mBubblePath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The triangle has its base on the body's top edge, 2 × arrowHeight (12dp) wide, and its
        // tip at y 0. For example, a 200dp-wide bubble with a right arrow has its tip at 184dp and
        // its base from 178 to 190dp.
        mBubblePath.moveTo(arrowX - mArrowHeight, mArrowHeight);
        mBubblePath.lineTo(arrowX, 0);
        mBubblePath.lineTo(arrowX + mArrowHeight, mArrowHeight);
        mBubblePath.close();
        canvas.drawPath(mBubblePath, mBubblePaint);
        // The bubble drawn here stays beneath the rows, because dispatchDraw draws the children
        // afterwards.
        super.onDraw(canvas);
    }
}
