/*
 * A pull-to-refresh layout that decides for each gesture whether a horizontal drag should reach
 * the child. On a down event it records the touch point. Once a move goes further sideways than
 * the touch slop and further sideways than it goes vertically, the gesture is marked horizontal
 * and is not intercepted. All other events are left to SwipeRefreshLayout.
 */
package com.telrera.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局. 与 {@link SwipeRefreshLayout} 相同, 只是横向为主的滑动 (如横滑的条目、轮播图)
 * 不会被当成下拉而截走.
 */
public class SSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontalDrag;

    public SSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked horizontal it stays horizontal until the next down
                // event resets the flag.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Example with a 16 px slop: a move of 20 px sideways and 5 px down is marked
                // horizontal. A move of 20 px down and 5 px sideways goes to the base class.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
