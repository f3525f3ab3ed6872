/*
 * Stand-in for Umeng share's UMImage, which no registry serves: the image a share would carry,
 * an app drawable. Nothing is shared (see UMShareAPI), so it is only kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context mContext;
    private final int mResId;

    public UMImage(Context context, int resId) {
        mContext = context;
        mResId = resId;
    }
}
