/*
 * Stand-in for MPAndroidChart 3's IMarker, which no registry serves: what the stand-in LineChart
 * draws at the selected entry.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** called with the selected entry before each draw */
    void refreshContent(Entry e, Highlight highlight);

    /** draws the marker for the point at posX, posY (pixels in the chart) */
    void draw(Canvas canvas, float posX, float posY);
}
