/*
 * Decoration for a grouped list. Above each item where the listener says a group begins, it
 * reserves space for and draws a stack of title views, one per level. A separate copy of the
 * current group's titles stays pinned in a GroupHeadLayout. The inline title views are never
 * attached to the RecyclerView: bindGroupItemView measures and lays them out, onDraw paints them
 * through the canvas, and they are cached in mGroupItemViews. Each frame, onDrawOver finds the
 * topmost visible item, walks back to the start of its group, rebinds the head views when the
 * group changes, and pushes them up as the next group's title arrives. It also keeps an observer
 * on the adapter so that any data change drops the cached titles and the bound head group.
 */
package com.telrera.recyclerview.group;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 分组列表的装饰: 在每组第一条的上方留出并画出组标题, 并让 {@link GroupHeadLayout} 悬停显示列表顶部所在的组
 * (下一组的标题顶上来时把它推出去). 哪些条目开始新组由 {@link GroupListener#isCreateGroupItemView} 决定.
 */
public class GroupDecoration extends RecyclerView.ItemDecoration {

    private final GroupHeadLayout mGroupHead;
    private final GroupListener mListener;
    /** 组标题视图: 只一种时以层级为键, 否则以 "位置 * 层数 + 层级" 为键 */
    private final SparseArray<View> mGroupItemViews = new SparseArray<>();
    /**
     * One head view per level, created on the first onDrawOver that reaches this point, added to
     * mGroupHead, and kept for the decoration's lifetime.
     */
    private View[] mHeadViews;
    /** 悬停头部当前绑定的组 (组第一条的位置) */
    private int mHeadPosition = RecyclerView.NO_POSITION;
    /**
     * Adapter the observer is currently registered on. It is compared on every onDrawOver to
     * follow adapter swaps.
     */
    private RecyclerView.Adapter mObservedAdapter;
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Cached views are keyed by position, and the head is bound by position, so after any
            // data change both are dropped and rebuilt on the next pass.
            mHeadPosition = RecyclerView.NO_POSITION;
            mGroupItemViews.clear();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mHeadPosition = RecyclerView.NO_POSITION;
            mGroupItemViews.clear();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mHeadPosition = RecyclerView.NO_POSITION;
            mGroupItemViews.clear();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mHeadPosition = RecyclerView.NO_POSITION;
            mGroupItemViews.clear();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mHeadPosition = RecyclerView.NO_POSITION;
            mGroupItemViews.clear();
        }
    };

    public GroupDecoration(GroupHeadLayout groupHead, GroupListener listener) {
        this.mGroupHead = groupHead;
        this.mListener = listener;
    }

    private int levelNum() {
        // Always at least one level, even when the listener returns zero or a negative number.
        return Math.max(1, mListener.getGroupItemLevelNum());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Clears the rect first so items that do not start a group get no offset.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !mListener.isCreateGroupItemView(position)) {
            return;
        }
        int height = 0;
        for (int level = 0; level < levelNum(); level++) {
            // With a single title type, the height is read from the cached view for that level.
            // With more than one type, each group's title is bound and measured afresh.
            View itemView = mListener.isGroupItemTypeMoreOne() ? null : mGroupItemViews.get(level);
            if (itemView == null) {
                itemView = bindGroupItemView(parent, level, position);
            }
            // Example: two levels measuring 40 px and 24 px give a 64 px gap above the group's
            // first item.
            height += itemView.getMeasuredHeight();
        }
        outRect.top = height;
    }

    /**
     * 取 (必要时生成) 组标题视图, 绑定到以 position 开始的组, 并按列表宽度量好、布好
     */
    private View bindGroupItemView(RecyclerView parent, int level, int position) {
        // Example with 2 levels: with more than one type, position 5 at level 1 uses key 5 * 2 + 1
        // = 11. With a single type, key 1 is shared by every group and rebound through
        // changeGroupItemView each time.
        int key = mListener.isGroupItemTypeMoreOne() ? position * levelNum() + level : level;
        View view = mGroupItemViews.get(key);
        if (view == null) {
            view = mListener.getGroupItemView(parent, level, position);
            mGroupItemViews.put(key, view);
        }
        mListener.changeGroupItemView(view, level, position);
        // The list has width 0 until it is laid out, so the measured width is the fallback. If
        // that is not positive either, the title is measured without a width limit.
        int width = (parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth())
                - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A positive layout height is applied exactly. Otherwise the title takes the height it
        // asks for.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // The title is laid out at the origin because onDraw positions it by translating the
        // canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !mListener.isCreateGroupItemView(position)) continue;
            // The decorated top includes the space reserved in getItemOffsets, so the stacked
            // titles fill that gap. translationY keeps them with the item during animations.
            int y = layoutManager.getDecoratedTop(child) + Math.round(child.getTranslationY());
            for (int level = 0; level < levelNum(); level++) {
                View itemView = bindGroupItemView(parent, level, position);
                c.save();
                c.translate(parent.getPaddingLeft(), y);
                itemView.draw(c);
                c.restore();
                y += itemView.getMeasuredHeight();
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Checked on every draw, so a swapped adapter gets the observer moved onto it and the
        // caches cleared.
        if (adapter != mObservedAdapter) {
            if (mObservedAdapter != null) mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
            mObservedAdapter = adapter;
            if (adapter != null) adapter.registerAdapterDataObserver(mDataObserver);
            mHeadPosition = RecyclerView.NO_POSITION;
            mGroupItemViews.clear();
        }
        // Without a head layout, only the observer upkeep above runs.
        if (mGroupHead == null) return;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0 || layoutManager == null) return;

        // 列表顶部的那一条, 以及它所在组的第一条
        int topPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            // The topmost item is the smallest position whose decorated bottom is still below the
            // top padding. Children are compared by position because their order in the parent is
            // not relied on.
            if (layoutManager.getDecoratedBottom(child) > parent.getPaddingTop()
                    && (topPosition == RecyclerView.NO_POSITION || position < topPosition)) {
                topPosition = position;
            }
        }
        if (topPosition == RecyclerView.NO_POSITION) return;
        int groupPosition = topPosition;
        // Walks back to the nearest group start. Position 0 counts as a start even if the listener
        // says otherwise. Example: top item 7, with groups starting at 0 and 5, gives 5.
        while (groupPosition > 0 && !mListener.isCreateGroupItemView(groupPosition)) {
            groupPosition--;
        }

        if (mHeadViews == null) {
            mHeadViews = new View[levelNum()];
            for (int level = 0; level < mHeadViews.length; level++) {
                View headView = mListener.getGroupHeadView(mGroupHead, level, groupPosition);
                // Sizes the head view to the measured inline title, so the pinned head matches the
                // title it replaces.
                if (mListener.isAutoSetGroupHeadViewWidthHeightByGroupItemView()) {
                    View itemView = bindGroupItemView(parent, level, groupPosition);
                    headView.setLayoutParams(new LinearLayout.LayoutParams(
                            itemView.getMeasuredWidth(), itemView.getMeasuredHeight()));
                }
                mHeadViews[level] = headView;
                mGroupHead.addView(headView);
            }
        }
        // Rebinding only when the group changes avoids rebinding the head views on every frame.
        if (groupPosition != mHeadPosition) {
            mHeadPosition = groupPosition;
            for (int level = 0; level < mHeadViews.length; level++) {
                mListener.changeGroupHeadView(mHeadViews[level], level, groupPosition);
            }
        }

        // 下一组的标题顶到头部下沿时, 把头部往上推
        int headHeight = 0;
        for (View headView : mHeadViews) {
            // Before the head views are laid out their height is 0, so the measured height stands
            // in.
            headHeight += headView.getHeight() > 0 ? headView.getHeight() : headView.getMeasuredHeight();
        }
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only group starts below the top item can push the head. offset goes negative once
            // such a title's top comes within headHeight of the list top.
            if (position > topPosition && mListener.isCreateGroupItemView(position)) {
                int top = layoutManager.getDecoratedTop(child) - parent.getPaddingTop();
                // Example: with a 60 px head and the next group's top 40 px below the padding,
                // offset is -20 and the head moves up 20 px. At 60 px or more it stays at 0.
                offset = Math.min(offset, top - headHeight);
            }
        }
        for (View headView : mHeadViews) {
            // Every level moves by the same amount, so the stack is pushed out as one block.
            headView.setTranslationY(offset);
        }
    }
}
