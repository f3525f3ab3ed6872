/*
 * Stand-in for MPAndroidChart 3's Description, which no registry serves: the chart's description
 * switch. The stand-in has no description text, so it never draws one.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
