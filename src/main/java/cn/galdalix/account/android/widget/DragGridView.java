/*
 * A GridView that carries out drag reordering through its adapter. A long press records the
 * pressed position and asks the adapter to hide that cell. Each move swaps the dragged item into
 * whatever cell lies under the finger. Lifting the finger, or a cancel, ends the drag and shows
 * the hidden cell again. mDragPosition is the only state: while it holds a position, this view
 * handles every touch event itself instead of passing it to GridView. Adapter calls are sent by
 * type to GridViewAdapter or GridViewAdapter2, and any other adapter gets no calls.
 */
package cn.galdalix.account.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.galdalix.account.android.activity.adapter.GridViewAdapter;
import cn.galdalix.account.android.activity.adapter.GridViewAdapter2;

/**
 * 拖动排序的分类网格 (DragSortActivity / DragSortActivity2): 长按一个分类开始拖动, 它的格子留空
 * (adapter.hideView), 手指移到别的格子时分类移到那里 (adapter.swapView), 松手后重新显示 (adapter.showHideView)。
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {

    /**
     * INVALID_POSITION means no drag is in progress; otherwise this is the dragged item's current
     * cell.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself so that a long press starts a drag; a caller that sets another
        // long-click listener replaces this one.
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mDragPosition = position;
        hideView(position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves over empty space or over the same cell change nothing. After a swap the
                // item sits at target, so the position follows it: dragging from 2 over 5 calls
                // swapView(2, 5), and then passing over 4 calls swapView(5, 4).
                if (target != INVALID_POSITION && target != mDragPosition) {
                    swapView(mDragPosition, target);
                    mDragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first so that the following gestures go back to GridView's own handling.
                mDragPosition = INVALID_POSITION;
                showHideView();
                return true;
            default:
                return true;
        }
    }

    private void hideView(int position) {
        ListAdapter adapter = getAdapter();
        // Adapters of other types are left alone, so the drag only tracks the position and nothing
        // changes on screen.
        if (adapter instanceof GridViewAdapter) {
            ((GridViewAdapter) adapter).hideView(position);
        } else if (adapter instanceof GridViewAdapter2) {
            ((GridViewAdapter2) adapter).hideView(position);
        }
    }

    private void swapView(int from, int to) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof GridViewAdapter) {
            ((GridViewAdapter) adapter).swapView(from, to);
        } else if (adapter instanceof GridViewAdapter2) {
            ((GridViewAdapter2) adapter).swapView(from, to);
        }
    }

    private void showHideView() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof GridViewAdapter) {
            ((GridViewAdapter) adapter).showHideView();
        } else if (adapter instanceof GridViewAdapter2) {
            ((GridViewAdapter2) adapter).showHideView();
        }
    }
}
