/*
 * Stand-in for Android-PickerView's OnTimeSelectListener, which no registry serves: gets the date
 * the stand-in TimePickerView's pickers hold when returnData is called.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the view that asked for the date; the stand-in has none and passes null */
    void onTimeSelect(Date date, View v);
}
