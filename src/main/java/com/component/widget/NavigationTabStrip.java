/*
 * A custom-drawn tab bar. Titles come from an XML string array or setTitles, each tab gets an
 * equal share of the width, and a bar is drawn under mIndicatorPosition, measured in tabs.
 * setTabIndex animates that position to the new index over 250 ms, redrawing on each frame, and
 * reports start and end to the listener. setTabSelectIndex jumps straight there and strips the
 * listeners from any running animation. Title colours follow mIndex, so during a slide the colours
 * switch at once while the bar moves.
 */
package com.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galdalix.account.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 横排的标签栏: 标题均分宽度, 选中的标题下有一条指示线, 切换时指示线滑过去.
 * 点标题或 {@link #setTabIndex} 换了选中项时, 先报 onStartTabSelected, 指示线到位后报 onEndTabSelected;
 * {@link #setTabSelectIndex} 只改选中项, 不报.
 */
public class NavigationTabStrip extends View {

    private static final long ANIMATION_DURATION = 250;

    private final List<String> mTitles = new ArrayList<>();
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mActiveColor;
    private final int mInactiveColor;
    private final float mIndicatorWeight;
    private int mIndex = 0;
    /**
     * 指示线所在的位置 (以标签为单位, 动画中为小数)
     */
    private float mIndicatorPosition = 0;
    private ValueAnimator mAnimator;
    private OnTabStripSelectedIndexListener mListener;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are the widget_tab colours, 15sp text and a 2dp bar. The TypedArray is
        // recycled once all values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        int titlesId = array.getResourceId(R.styleable.NavigationTabStrip_nts_titles, 0);
        if (titlesId != 0) {
            mTitles.addAll(Arrays.asList(getResources().getStringArray(titlesId)));
        }
        mActiveColor = array.getColor(R.styleable.NavigationTabStrip_nts_active_color, getResources().getColor(R.color.widget_tab_active));
        mInactiveColor = array.getColor(R.styleable.NavigationTabStrip_nts_inactive_color, getResources().getColor(R.color.widget_tab_inactive));
        mIndicatorPaint.setColor(array.getColor(R.styleable.NavigationTabStrip_nts_color, getResources().getColor(R.color.widget_tab_indicator)));
        mTitlePaint.setTextSize(array.getDimension(R.styleable.NavigationTabStrip_nts_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics())));
        mIndicatorWeight = array.getDimension(R.styleable.NavigationTabStrip_nts_weight,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        array.recycle();
        // With CENTER alignment, the x passed to drawText is the middle of the text, which onDraw
        // relies on.
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 换标题 (选中项回到 0, 不报)
     */
    public void setTitles(List<String> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        // The index resets to 0 even for an empty list; onDraw and onTouchEvent then return early.
        setTabSelectIndex(0);
    }

    public int getTabIndex() {
        return mIndex;
    }

    /**
     * 选中第 index 项并报给监听; 已是该项或越界时不动
     */
    public void setTabIndex(int index) {
        // Tapping the tab that is already selected, or passing an out-of-range index, does nothing
        // and reports nothing.
        if (index == mIndex || index < 0 || index >= mTitles.size()) return;
        mIndex = index;
        final String title = mTitles.get(index);
        if (mListener != null) mListener.onStartTabSelected(title, index);
        // Cancelling also runs the old animation's end listener. mIndex has already changed by
        // then, so the check in that listener stops a stale onEndTabSelected.
        if (mAnimator != null) mAnimator.cancel();
        // The animation starts from the current, possibly fractional, position. A change during a
        // slide continues from where the bar is, for example from 0.6 to 2.
        mAnimator = ValueAnimator.ofFloat(mIndicatorPosition, index);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIndicatorPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end is reported only if no other selection happened in the meantime.
                if (mListener != null && mIndex == index) mListener.onEndTabSelected(title, index);
            }
        });
        mAnimator.start();
    }

    /**
     * 只选中第 index 项, 不报给监听
     */
    public void setTabSelectIndex(int index) {
        if (mAnimator != null) {
            // Listeners are removed before cancel, because cancel would otherwise run
            // onAnimationEnd and report an end for a change that was meant to stay silent.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mIndex = index;
        mIndicatorPosition = index;
        invalidate();
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTitles.isEmpty()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The x position is divided by the tab width. With a width of 900 and 3 tabs, each tab
            // is 300 wide, so x 650 gives tab 2. The result is clamped because the finger can be
            // lifted outside the view.
            int index = (int) (event.getX() / (getWidth() / (float) mTitles.size()));
            setTabIndex(Math.min(Math.max(index, 0), mTitles.size() - 1));
        }
        // Every action is consumed, so the down is kept and the matching up is delivered here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTitles.isEmpty()) return;
        float tabWidth = getWidth() / (float) mTitles.size();
        // The text is centered in the height above the bar. (ascent + descent) / 2 is the offset
        // from the baseline to the text's middle. For example, height 100 and weight 4 put the
        // middle at 48; ascent -28 and descent 8 give -10, so the baseline is 58.
        float baseline = (getHeight() - mIndicatorWeight) / 2f - (mTitlePaint.ascent() + mTitlePaint.descent()) / 2;
        for (int i = 0; i < mTitles.size(); i++) {
            mTitlePaint.setColor(i == mIndex ? mActiveColor : mInactiveColor);
            canvas.drawText(mTitles.get(i), tabWidth * i + tabWidth / 2, baseline, mTitlePaint);
        }
        // 指示线占标签宽度的一半, 居中
        float left = tabWidth * mIndicatorPosition + tabWidth / 4;
        canvas.drawRect(left, getHeight() - mIndicatorWeight, left + tabWidth / 2, getHeight(), mIndicatorPaint);
    }

    /**
     * 选中项的变化
     */
    public interface OnTabStripSelectedIndexListener {
        /**
         * 换了选中项 (指示线开始移动)
         */
        void onStartTabSelected(String title, int index);

        /**
         * 指示线到了新选中项
         */
        void onEndTabSelected(String title, int index);
    }
}
