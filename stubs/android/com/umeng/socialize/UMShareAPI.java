/*
 * Stand-in for Umeng share's UMShareAPI, which no registry serves and which is a share service:
 * nothing is shared through it, so no share is ever waiting for an activity result.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** no share is in flight, so there is no result to hand on */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
