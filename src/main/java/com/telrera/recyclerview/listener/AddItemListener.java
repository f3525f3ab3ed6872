/*
 * Registers itself on the RecyclerView in its constructor and passes every touch event the list
 * offers it to a gesture detector. A single tap-up is resolved to the child view under the finger
 * and reported through the callback, together with that child's adapter position. It never claims
 * the gesture, so list scrolling and the children's own click handling continue as usual.
 */
package com.telrera.recyclerview.listener;

import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telrera.recyclerview.swipemenu.SwipeMenuLayout;

/**
 * 给 RecyclerView 加上条目点击: 构造时即挂到列表上, 单击某条时调用 {@link ItemCallback#onClick}.
 * 只旁听触摸, 不拦截, 条目里的子视图照常收到点击. 点在一个已打开侧滑菜单的条目上只收起菜单, 不算点击.
 */
public class AddItemListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final ItemCallback mCallback;
    private final GestureDetectorCompat mGestureDetector;

    public AddItemListener(@NonNull RecyclerView recyclerView, @NonNull ItemCallback callback) {
        this.mRecyclerView = recyclerView;
        this.mCallback = callback;
        this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return performItemClick(e);
                    }
                });
        // Because of this registration, constructing the object is enough for clicks to start
        // arriving.
        recyclerView.addOnItemTouchListener(this);
    }

    private boolean performItemClick(MotionEvent e) {
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        // A tap on a row whose swipe menu is open or opening is not reported; SwipeMenuLayout
        // handles that touch and closes the menu.
        if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isMenuOpen()) {
            return false;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder's adapter position is not known right now, for example just
        // after its item was removed; such taps are dropped.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        mCallback.onClick(holder, position);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false keeps this listener a passive observer, so RecyclerView never routes the
        // stream to onTouchEvent below, which is why that method is empty.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
