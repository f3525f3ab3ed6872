/*
 * Stand-in for Android-PickerView's CustomListener, which no registry serves: handed the caller's
 * custom layout once the stand-in TimePickerView has inflated it, to wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
