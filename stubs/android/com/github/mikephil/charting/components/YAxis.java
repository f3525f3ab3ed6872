/*
 * Stand-in for MPAndroidChart 3's YAxis, which no registry serves: the value range the stand-in
 * LineChart maps y values into (its fixed minimum and maximum when set, else the data's range).
 * The stand-in draws no y labels.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
