/*
 * Event carrying an Activity reference in a public, mutable field.
 */
package com.component.model.evenbus;

import android.app.Activity;

public class HandPunchEven {
    public Activity activity;


    public HandPunchEven(Activity activity) {
        this.activity = activity;
    }
}
