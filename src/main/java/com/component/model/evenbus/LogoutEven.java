/*
 * Event carrying an Activity reference in a public, mutable field.
 */
package com.component.model.evenbus;

import android.app.Activity;

public class LogoutEven {
    public Activity activity;


    public LogoutEven(Activity activity) {
        this.activity = activity;
    }
}
