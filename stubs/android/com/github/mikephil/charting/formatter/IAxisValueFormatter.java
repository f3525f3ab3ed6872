/*
 * Stand-in for MPAndroidChart 3's IAxisValueFormatter, which no registry serves: turns an axis
 * value into the label the stand-in LineChart draws under it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
