/*
 * Stand-in for MPAndroidChart 3's Entry, which no registry serves: one point of a data set, with
 * the icon and data object its caller attaches kept alongside.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    private float mX;
    private float mY;
    private Drawable mIcon;
    private Object mData;

    public Entry(float x, float y, Drawable icon) {
        mX = x;
        mY = y;
        mIcon = icon;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y, icon);
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }
}
