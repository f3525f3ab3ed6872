/*
 * Stand-in for the gallery picker's GalleryImageView (com.tseng.pickgallery), which no registry
 * serves: the square image view of one cell of the stand-in picker's grid.
 */
package com.tseng.pickgallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GalleryImageView extends ImageView {

    public GalleryImageView(Context context) {
        super(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
