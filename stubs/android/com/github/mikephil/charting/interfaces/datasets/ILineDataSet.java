/*
 * Stand-in for MPAndroidChart 3's ILineDataSet, which no registry serves: what the stand-in
 * LineChart reads from a line's data set to draw it, and its visibility switch.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isHighlightEnabled();

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    int getCircleColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();

    int getHighLightColor();

    float getHighlightLineWidth();

    float getFormSize();

    float getFormLineWidth();
}
