/*
 * Divider decoration for a vertical list. getItemOffsets reserves a gap below each item, and
 * onDraw paints a light grey bar of the same height into that gap across the list's width inside
 * its padding. Both use isLast, so the last item and any view without an adapter position get
 * neither a gap nor a line.
 */
package com.telrera.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分隔线: 每两条之间一条 1px 的浅灰线, 最后一条下面没有
 */
public class LinearLayoutDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    public LinearLayoutDecoration(Context context) {
        mPaint.setColor(DIVIDER_COLOR);
        // Half a dp, rounded down, but never less than 1 px. Density 1.0 gives 0, raised to 1 px;
        // density 3.0 gives 1 px; density 4.0 gives 2 px.
        mDividerHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, isLast(position, state) ? 0 : mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(parent.getChildAdapterPosition(child), state)) continue;
            // Adding translationY keeps the line attached to its item while item animations move
            // it.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }

    private boolean isLast(int position, RecyclerView.State state) {
        // getItemCount on the state gives the item count for the current layout pass.
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
