/*
 * Adapter whose every row root is a SwipeMenuLayout wrapping the inflated content. On each bind it
 * asks the listener for that position's left and right id arrays, builds or reuses a menu view for
 * each side, and passes them to setMenus. It then lets SimpleAdapter bind the content through
 * convert. Each array holds a menu layout id followed by the ids of the views in it that can be
 * clicked. A click reports the position, the view id and the side, and the menu closes when the
 * listener returns true.
 */
package com.telrera.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.OnSwipeMenuListener;
import com.telrera.recyclerview.swipemenu.SwipeMenuLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 带侧滑菜单的 {@link SimpleAdapter}: 每条的根视图 (holder.itemView) 是一个 {@link SwipeMenuLayout},
 * 内容是 layoutId 的布局, 每条的左右菜单由 {@link OnSwipeMenuListener} 按位置给出.
 */
public abstract class SimpleSwipeMenuAdapter<T> extends SimpleAdapter<T> {

    private final OnSwipeMenuListener mSwipeMenuListener;

    public SimpleSwipeMenuAdapter(@LayoutRes int layoutId, List<T> datas, OnSwipeMenuListener swipeMenuListener) {
        super(layoutId, datas);
        this.mSwipeMenuListener = swipeMenuListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(parent.getContext());
        // The content is inflated with the SwipeMenuLayout as parent, so it gets matching layout
        // params, and is then added as that layout's child.
        View content = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, swipeMenuLayout, false);
        swipeMenuLayout.addView(content);
        // Wrap-content height makes each row as tall as its content.
        swipeMenuLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(parent.getContext(), swipeMenuLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.itemView;
        if (mSwipeMenuListener != null) {
            View left = menuView(swipeMenuLayout, holder, mSwipeMenuListener.getLeftMenuLayoutIds(position),
                    OnSwipeMenuListener.DIRECTION_LEFT);
            View right = menuView(swipeMenuLayout, holder, mSwipeMenuListener.getRightMenuLayoutIds(position),
                    OnSwipeMenuListener.DIRECTION_RIGHT);
            swipeMenuLayout.setMenus(left, right);
        } else {
            swipeMenuLayout.setMenus(null, null);
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * 按 {布局 id, 可点击视图 id...} 生成菜单视图; 与该条现有菜单相同时沿用
     */
    private View menuView(final SwipeMenuLayout parent, final ViewHolder holder, int[] ids, final int direction) {
        // A null or empty array means that side has no menu.
        if (ids == null || ids.length == 0) {
            return null;
        }
        // A menu already in this row is reused only when its tag has the same side and an id array
        // with the same contents. Its existing click listeners are kept.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof MenuTag && ((MenuTag) tag).direction == direction
                    && Arrays.equals(((MenuTag) tag).ids, ids)) {
                return child;
            }
        }
        // The first id is the menu layout. It is inflated with params from the row but not
        // attached, so setMenus decides where it goes.
        View menu = LayoutInflater.from(parent.getContext()).inflate(ids[0], parent, false);
        // The tag stores a copy, so later changes to the listener's array cannot alter what the
        // reuse check compares against.
        menu.setTag(new MenuTag(ids.clone(), direction));
        for (int i = 1; i < ids.length; i++) {
            final int itemId = ids[i];
            View item = menu.findViewById(itemId);
            // An id that is not found in the menu layout is skipped without a listener.
            if (item == null) continue;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the holder and its reused menu
                    // can have moved since binding. NO_POSITION, for example after the item was
                    // removed, drops the click.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    if (mSwipeMenuListener.onMenuItemClick(position, itemId, direction)) {
                        parent.smoothCloseMenu();
                    }
                }
            });
        }
        return menu;
    }

    /** 记在菜单视图上的来历, 用来判断能否沿用 */
    private static class MenuTag {
        final int[] ids;
        final int direction;

        MenuTag(int[] ids, int direction) {
            this.ids = ids;
            this.direction = direction;
        }
    }
}
