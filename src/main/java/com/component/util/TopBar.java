/*
 * A title bar that builds its three children in code: a left back-arrow ImageView, a single-line
 * centered title, and a right text button that turns grey when disabled. Each click handler reads
 * its listener field at click time, so listeners can be set or replaced at any point, and a null
 * listener ignores clicks. The setters change the children's text and visibility directly. All
 * sizes are given in dp and converted with the view's display density.
 */
package com.component.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏: 左侧返回箭头, 中间标题, 右侧文字按钮; 视图由代码生成, 布局中只需放置本控件
 */
public class TopBar extends RelativeLayout {

    public interface OnLeftLayoutListener {
        void onLeftClick();
    }

    public interface OnRightLayoutListener {
        void onRightClick();
    }

    private ImageView mLeftView;
    private TextView mTitleView;
    private TextView mRightView;
    private OnLeftLayoutListener mOnLeftLayoutListener;
    private OnRightLayoutListener mOnRightLayoutListener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The 48dp minimum matches the fixed 48dp height of both side views.
        setMinimumHeight(dp(48));

        mLeftView = new ImageView(context);
        // The arrow is 10 by 18dp with a 2dp stroke. ScaleType.CENTER draws it at that size
        // without scaling, centered inside the padded view.
        mLeftView.setImageDrawable(new BackArrowDrawable(dp(10), dp(18), dp(2)));
        mLeftView.setScaleType(ImageView.ScaleType.CENTER);
        mLeftView.setPadding(dp(15), 0, dp(15), 0);
        // The width wraps the arrow plus 15dp of padding on each side, and the fixed 48dp height
        // gives a full-height touch area.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftLayoutListener != null) {
                    mOnLeftLayoutListener.onLeftClick();
                }
            }
        });
        addView(mLeftView, leftParams);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title is capped at 220dp and ellipsized at the end, so long titles are cut with "…"
        // while staying centered.
        mTitleView.setMaxWidth(dp(220));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        mRightView = new TextView(context);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // States are matched in order. The first set (state_enabled negated) matches a disabled
        // view and gives #BBBBBB; the empty set matches everything else and gives #333333. With
        // the empty set first, the text would always be dark.
        mRightView.setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{Color.parseColor("#BBBBBB"), Color.parseColor("#333333")}));
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(dp(15), 0, dp(15), 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightLayoutListener != null) {
                    mOnRightLayoutListener.onRightClick();
                }
            }
        });
        addView(mRightView, rightParams);
    }

    public void setonTopbarLeftLayoutListener(OnLeftLayoutListener listener) {
        mOnLeftLayoutListener = listener;
    }

    public void setOnRightLayoutListener(OnRightLayoutListener listener) {
        mOnRightLayoutListener = listener;
    }

    public void setTopbarTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * 隐藏左侧返回
     */
    public void setTopbarLeftLayoutHide() {
        // GONE removes the arrow from layout. The title is centered in the parent, not placed
        // beside the arrow, so it does not move.
        mLeftView.setVisibility(GONE);
    }

    public void setRightTextView(String text) {
        mRightView.setText(text);
    }

    /**
     * Returns the live view. Calling setOnClickListener on it replaces the handler that forwards
     * clicks to OnRightLayoutListener.
     */
    public TextView getRightText() {
        return mRightView;
    }

    /**
     * 右侧文字是否可点 (不可点时为灰色)
     */
    public void setRightTextEnable(boolean enable) {
        mRightView.setEnabled(enable);
    }

    /**
     * @param position 1 标题, 2 右侧文字
     */
    public void setTextValue(String text, int position) {
        // Any position other than 1 or 2 is ignored.
        if (position == 2) {
            mRightView.setText(text);
        } else if (position == 1) {
            mTitleView.setText(text);
        }
    }

    /**
     * @param position 1 标题, 2 右侧文字
     */
    public void setTextValue(int resId, int position) {
        // resId must be a string resource; getString throws Resources.NotFoundException otherwise.
        setTextValue(getResources().getString(resId), position);
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 2dp at density 2.75 is 5.5, plus
        // 0.5 gives 6, where truncation alone would give 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 向左的箭头 "<"
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mWidth;
        private final int mHeight;

        BackArrowDrawable(int width, int height, int strokeWidth) {
            mWidth = width;
            mHeight = height;
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // The stroke width is used as an inset so the round caps stay inside the intrinsic
            // size. The path runs from the top right to the left middle to the bottom right,
            // drawing "<".
            float inset = mPaint.getStrokeWidth();
            // The Path is a reused field, so it must be reset before each rebuild or the segments
            // would pile up.
            mPath.reset();
            mPath.moveTo(mWidth - inset, inset);
            mPath.lineTo(inset, mHeight / 2f);
            mPath.lineTo(mWidth - inset, mHeight - inset);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return mHeight;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke pixels are painted and the rest stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
