/*
 * A FrameLayout that lays out its content child at full width and places the optional left and
 * right menus just outside its own bounds. Opening a menu therefore means scrolling the view
 * horizontally: a positive scrollX reveals the right menu and a negative one reveals the left.
 * Drags are picked up in the two touch callbacks, clamped to the menu width, and settled by
 * distance or fling speed. Programmatic opens and closes run through a ValueAnimator. mMenuOpen
 * records the intended state, and mPendingOpen holds an open requested before the menus have a
 * measured width until the next onLayout.
 */
package com.telrera.recyclerview.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可侧滑出菜单的条目容器: 第一个子视图是条目内容, 左/右菜单由 {@link #setMenus} 放在内容两侧,
 * 横向拖动或调用 {@link #smoothOpenMenu()} 滑出. 菜单打开时点在内容上只收起菜单.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIM_DURATION = 200;

    private View mLeftMenu;
    private View mRightMenu;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mMenuOpen;
    /** 尚未布局时就要求打开菜单, 布局后再打开 */
    private boolean mPendingOpen;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is four times the system minimum, so only a deliberate flick
        // overrides the half-width rule in settle.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * 换上左右菜单 (null 即该侧没有菜单), 并立即收起
     */
    public void setMenus(@Nullable View leftMenu, @Nullable View rightMenu) {
        // A menu view is removed and re-added only when it actually changed; in every case the row
        // ends up closed.
        if (mLeftMenu != leftMenu) {
            if (mLeftMenu != null) removeView(mLeftMenu);
            mLeftMenu = leftMenu;
            if (leftMenu != null) addMenu(leftMenu);
        }
        if (mRightMenu != rightMenu) {
            if (mRightMenu != null) removeView(mRightMenu);
            mRightMenu = rightMenu;
            if (rightMenu != null) addMenu(rightMenu);
        }
        closeMenu();
    }

    private void addMenu(View menu) {
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        if (lp == null) {
            // Menus without their own params wrap their width and fill the height, and onLayout
            // stretches them to this view's height in any case.
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addView(menu, lp);
    }

    /**
     * 滑出菜单: 有右侧菜单时打开右侧, 否则打开左侧
     */
    public void smoothOpenMenu() {
        int target = openTarget();
        // A target of zero means no menu has a measured width yet. If a menu exists, the open is
        // recorded and completed by onLayout.
        if (target == 0) {
            if (mRightMenu != null || mLeftMenu != null) {
                mMenuOpen = true;
                mPendingOpen = true;
            }
            return;
        }
        mMenuOpen = true;
        smoothScrollTo(target);
    }

    /**
     * 收起菜单 (带动画)
     */
    public void smoothCloseMenu() {
        mMenuOpen = false;
        mPendingOpen = false;
        smoothScrollTo(0);
    }

    /**
     * 立即收起菜单
     */
    public void closeMenu() {
        mMenuOpen = false;
        mPendingOpen = false;
        cancelAnimation();
        scrollTo(0, 0);
    }

    /**
     * 菜单是否已打开 (或正在打开)
     */
    public boolean isMenuOpen() {
        return mMenuOpen;
    }

    private int openTarget() {
        // The right menu takes priority, and its width is the scrollX that fully reveals it. For
        // example, a 240px right menu gives 240, and a 180px left-only menu gives -180.
        if (mRightMenu != null && mRightMenu.getWidth() > 0) return mRightMenu.getWidth();
        if (mLeftMenu != null && mLeftMenu.getWidth() > 0) return -mLeftMenu.getWidth();
        return 0;
    }

    private void smoothScrollTo(int x) {
        cancelAnimation();
        // If the view is already at the target there is nothing to animate, and the cancelled
        // animator is not replaced.
        if (getScrollX() == x) return;
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame scrolls directly, so cancelling the animator leaves the view at the
                // last offset it applied.
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            if (child == mLeftMenu) {
                // The left menu sits at negative x and the right menu beyond the width, so a
                // scrollX of -cw or +cw brings it into view while the content slides aside.
                child.layout(-cw, 0, 0, height);
            } else if (child == mRightMenu) {
                child.layout(width, 0, width + cw, height);
            } else {
                child.layout(0, 0, width, child.getMeasuredHeight());
            }
        }
        // Completes a deferred smoothOpenMenu now that menu widths are known, by jumping there
        // without animation.
        if (mPendingOpen && openTarget() != 0) {
            mPendingOpen = false;
            scrollTo(openTarget(), 0);
        }
    }

    private boolean canSwipe(float dx) {
        int scrollX = getScrollX();
        // Once the row is partly open, a drag in either direction is allowed, so the user can push
        // the menu back closed.
        if (scrollX != 0) return true;
        // 向左拖出右侧菜单, 向右拖出左侧菜单
        return dx < 0 ? mRightMenu != null : mLeftMenu != null;
    }

    private boolean isOnContent(float x) {
        // Adds scrollX to convert a view x into content coordinates. With a 240px right menu open
        // on a 1080px row, x=100 maps to 340, which is on the content, while x=900 maps to 1140,
        // which is on the menu.
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX <= getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                // 菜单打开时点在内容上: 由自己处理, 用来收起菜单
                return getScrollX() != 0 && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDragIfNeeded(ev);
                // Once the slop check starts a drag, returning true takes the rest of the stream
                // away from the children.
                return mDragging;
            default:
                return mDragging;
        }
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A drag starts only when horizontal travel exceeds the touch slop, is larger than
        // vertical travel, and a menu exists in that direction. Otherwise vertical movement stays
        // with the parent list.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(dx)) {
            mDragging = true;
            mLastX = ev.getX();
            cancelAnimation();
            // Stops the parent list from intercepting and scrolling vertically for the rest of
            // this gesture.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                // Claiming the down when a menu exists lets later moves reach this view even if no
                // child consumed it. A closed row with no menus returns false, leaving the gesture
                // to the parent.
                return mLeftMenu != null || mRightMenu != null || getScrollX() != 0;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDragIfNeeded(ev);
                if (mDragging) {
                    int min = mLeftMenu == null ? 0 : -mLeftMenu.getWidth();
                    int max = mRightMenu == null ? 0 : mRightMenu.getWidth();
                    // Moving the finger right lowers scrollX and reveals the left menu; the result
                    // is clamped to the range from minus the left width to the right width. For
                    // example, at scrollX 100 a 30px move left gives 130, and a 240px right menu
                    // caps it at 240.
                    int x = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollTo(Math.max(min, Math.min(max, x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    settle(mVelocityTracker.getXVelocity());
                } else if (getScrollX() != 0) {
                    smoothCloseMenu();
                }
                mDragging = false;
                // The tracker is recycled at the end of every gesture and obtained again on the
                // next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** 松手后按滑出的距离和速度决定打开还是收起 */
    private void settle(float velocityX) {
        int scrollX = getScrollX();
        // The sign of scrollX tells which menu is showing; zero means the drag ended fully closed.
        int menuWidth = scrollX > 0 ? mRightMenu.getWidth() : scrollX < 0 ? mLeftMenu.getWidth() : 0;
        if (menuWidth == 0) {
            smoothCloseMenu();
            return;
        }
        boolean open;
        if (Math.abs(velocityX) > mMinFlingVelocity) {
            // 向菜单方向甩动即打开
            open = scrollX > 0 ? velocityX < 0 : velocityX > 0;
        } else {
            // For a slow release, the menu opens only when more than half of it is revealed. With
            // a 240px menu, 130px opens (130 > 120) and 120px closes.
            open = Math.abs(scrollX) > menuWidth / 2;
        }
        if (open) {
            // mMenuOpen is set before the animation starts, so isMenuOpen already reports true
            // while it runs.
            mMenuOpen = true;
            smoothScrollTo(scrollX > 0 ? menuWidth : -menuWidth);
        } else {
            smoothCloseMenu();
        }
    }
}
