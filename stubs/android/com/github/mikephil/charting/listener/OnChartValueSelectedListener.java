/*
 * Stand-in for MPAndroidChart 3's OnChartValueSelectedListener, which no registry serves: the
 * stand-in LineChart calls it when a tap selects the nearest entry, or selects nothing.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
