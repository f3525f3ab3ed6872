/*
 * A GridView that, while hasScrollBar is true, measures to the full height of its rows so an
 * enclosing scrolling parent can show every row.
 */
package cn.galdalix.account.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MesureGrid extends GridView {

    public boolean hasScrollBar = true;

    public MesureGrid(Context context) {
        this(context, null);
    }

    public MesureGrid(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MesureGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec leaves after its two
        // mode bits.
        if (hasScrollBar) {
            // 展开全部内容高度，不在内部滚动
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
