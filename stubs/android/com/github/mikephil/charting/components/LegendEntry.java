/*
 * Stand-in for MPAndroidChart 3's LegendEntry, which no registry serves: one legend item, a form
 * of a colour and size (dp) and its label.
 */
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public Legend.LegendForm form = Legend.LegendForm.SQUARE;
    public float formSize = Float.NaN;
    public int formColor;
}
