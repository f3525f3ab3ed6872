/*
 * A layout manager that sizes a RecyclerView to fit all of its items, so the list grows with its
 * content instead of scrolling by itself. Auto-measure is turned off so that RecyclerView calls
 * the onMeasure here. That method measures every item once through the recycler, adds margins,
 * decorations and padding, and then limits the total to the parent's measure spec.
 */
package cn.galdalix.account.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 量出全部条目的 LinearLayoutManager: 放在 ScrollView 里的 RecyclerView 随内容撑开, 由外层滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView hand measuring to onMeasure below instead of running
        // its own measuring.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean vertical = getOrientation() == VERTICAL;

        Rect decor = new Rect();
        int width = 0;
        int height = 0;
        // Every adapter item is bound and measured here, not only the visible ones; with zero
        // items the size is just the padding.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, decor);
            // Along the scrolling axis the child gets an UNSPECIFIED spec, so it reports its full
            // size. Across that axis, the parent spec minus padding, margins and decorations
            // applies. For example, a vertical list with an EXACTLY 1080px width and 32px of
            // insets gives a MATCH_PARENT child an EXACTLY 1048px width.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    vertical ? widthSpec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + decor.left + decor.right, params.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    vertical ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : heightSpec,
                    getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin + decor.top + decor.bottom, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin + decor.left + decor.right;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin + decor.top + decor.bottom;
            // The view goes back to the recycler so the real layout can reuse it.
            recycler.recycleView(child);
            // Vertical lists add up item heights and take the widest item; horizontal lists add up
            // widths and take the tallest item.
            if (vertical) {
                width = Math.max(width, childWidth);
                height += childHeight;
            } else {
                width += childWidth;
                height = Math.max(height, childHeight);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        // EXACTLY uses the parent size as given, AT_MOST caps the content size, and UNSPECIFIED
        // keeps it; for example, 2000px of items under AT_MOST 1500 gives 1500.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
