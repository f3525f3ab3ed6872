/*
 * An ExpandableListView that draws a pinned header over its top edge for the group of the first
 * visible row. updateHeader runs after each layout, on every scroll and when a data listener is
 * set. When the group changes, it has HeaderDataListener fill the header and remeasures it, then
 * positions the header, pushing it up as the next group's row reaches it. dispatchDraw paints the
 * header after the rows, and dispatchTouchEvent takes touches inside it to toggle that group.
 */
package cn.galdalix.account.android.activity.bill.test;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组悬停的可展开列表: 列表顶部盖一个头部视图 (setHeaderView), 显示第一个可见分组的内容
 * (由 HeaderDataListener.setData 填写), 下一个分组滚上来时把它顶上去; 点头部展开或收起该分组
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderDataListener {
        /**
         * 头部改为显示第 groupPosition 个分组
         */
        void setData(int groupPosition);
    }

    private View mHeaderView;
    /**
     * True only after updateHeader has placed the header; drawing and touch interception both
     * depend on it.
     */
    private boolean mHeaderVisible;
    /**
     * -1 means no group is bound, which forces the next updateHeader to call setData.
     * setHeaderView, setGroupdataListener and onLayout all reset it.
     */
    private int mHeaderGroup = -1;
    private HeaderDataListener mHeaderDataListener;
    /** 分组序号 -> 展开状态 (1 展开, 0 收起) */
    private final SparseIntArray mGroupClickStatus = new SparseIntArray();
    /**
     * Set by a down event inside the header, so the rest of that gesture is consumed here.
     */
    private boolean mHeaderDown;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scroll. A later setOnScrollListener call would replace this
        // and stop the header from following the scroll.
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // The header is measured and laid out by this view, so it gets list-style params at
            // full width and wrap-content height.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderGroup = -1;
        // The new layout pass reaches onLayout, which rebinds and places the header.
        requestLayout();
    }

    public void setGroupdataListener(HeaderDataListener listener) {
        mHeaderDataListener = listener;
        mHeaderGroup = -1;
        updateHeader();
    }

    public void setGroupClickStatus(int groupPosition, int status) {
        mGroupClickStatus.put(groupPosition, status);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not an added child, so the normal measure pass would skip it.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reset after every layout so the header data is bound again for the current group.
        mHeaderGroup = -1;
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows, so it sits on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touches at or above the header's bottom edge are intercepted, and only while the
        // header is visible.
        if (mHeaderVisible && ev.getY() <= mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mHeaderDown = true;
                // The down event is consumed, and the toggle waits for the matching up.
                return true;
            }
            if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderDown) {
                mHeaderDown = false;
                toggleGroup(mHeaderGroup);
                return true;
            }
            // Moves after a down inside the header are swallowed, so the list does not scroll
            // under it.
            if (mHeaderDown) {
                return true;
            }
        }
        // Any event outside the header clears the flag. A gesture that starts in the header and
        // ends below it toggles nothing.
        mHeaderDown = false;
        return super.dispatchTouchEvent(ev);
    }

    private void toggleGroup(int groupPosition) {
        // -1 means no group is bound yet, so there is nothing to toggle.
        if (groupPosition < 0) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            setGroupClickStatus(groupPosition, 0);
        } else {
            expandGroup(groupPosition);
            setGroupClickStatus(groupPosition, 1);
        }
        // Selecting the group scrolls its row to the top of the list.
        setSelectedGroup(groupPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    /**
     * 头部显示第一个可见分组; 下一分组的行进入头部范围时头部随之上移
     */
    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // The header is hidden when there is no header view, adapter, group or laid-out row.
        if (mHeaderView == null || adapter == null || adapter.getGroupCount() == 0 || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        int first = getFirstVisiblePosition();
        // Finds the group of the first visible flat position; a child row maps to its parent
        // group.
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        if (group < 0) {
            mHeaderVisible = false;
            return;
        }
        if (group != mHeaderGroup) {
            mHeaderGroup = group;
            if (mHeaderDataListener != null) {
                mHeaderDataListener.setData(group);
            }
            // Remeasured only when the group changes, at exact list width and at most list height,
            // since setData may change its content.
            measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        }
        int height = mHeaderView.getMeasuredHeight();
        int top = 0;
        // The flat position of the next group's row, or -1 when this is the last group.
        int next = group + 1 < adapter.getGroupCount() ? getFlatListPosition(getPackedPositionForGroup(group + 1)) : -1;
        // The header shifts only while the next group's row is on screen. For example, with a
        // header height of 60 and the next row's top at 40, top becomes -20 and the header slides
        // up 20 px.
        if (next >= 0 && next - first >= 0 && next - first < getChildCount()) {
            int nextTop = getChildAt(next - first).getTop();
            if (nextTop < height) {
                top = nextTop - height;
            }
        }
        // Laid out at the list's left edge across its full width; top is 0 unless it is being
        // pushed up.
        mHeaderView.layout(0, top, getWidth(), top + height);
        mHeaderVisible = true;
        invalidate();
    }
}
