/*
 * Builds a filled oval ShapeDrawable in the given color. Its intrinsic width and height are both
 * set to size, so it is a circle.
 */
package cn.galdalix.account.android.widget.bottombar;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

class BadgeCircle {

    /**
     * size is in pixels and must be at least 0. Each call returns a new drawable.
     */
    @NonNull
    static ShapeDrawable make(@IntRange(from = 0) int size, @ColorInt int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        circle.getPaint().setColor(color);
        return circle;
    }

}
