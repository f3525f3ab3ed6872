/*
 * Stand-in for Umeng push's UTrack, which no registry serves and which reports message clicks to
 * the push service: with no service here, it writes each click to the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack sInstance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i(TAG, "message clicked: " + msg.msg_id + " " + msg.title);
    }
}
