/*
 * Stand-in for the gallery picker's GalleryPick (com.tseng.pickgallery), which no registry
 * serves: holds the config and opens the stand-in GalleryPickActivity with it (that activity must
 * be declared in the app's manifest).
 */
package com.tseng.pickgallery.config;

import android.app.Activity;
import android.content.Intent;

import com.tseng.pickgallery.activity.GalleryPickActivity;
import com.tseng.pickgallery.inter.IHandlerCallBack;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();

    private GalleryConfig mGalleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        mGalleryConfig = config;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return mGalleryConfig;
    }

    /** tells the callback onStart and opens the picker; without an image loader, onError */
    public void open(Activity activity) {
        if (mGalleryConfig == null || mGalleryConfig.getIHandlerCallBack() == null) {
            return;
        }
        IHandlerCallBack callBack = mGalleryConfig.getIHandlerCallBack();
        callBack.onStart();
        if (mGalleryConfig.getImageLoader() == null) {
            callBack.onError();
            callBack.onFinish();
            return;
        }
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
    }
}
