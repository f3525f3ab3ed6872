/*
 * Stand-in for the gallery picker's IHandlerCallBack (com.tseng.pickgallery), which no registry
 * serves: what the stand-in GalleryPickActivity tells its caller. onStart when the picker opens;
 * then onSuccess with the whole selection, onCancel, or onError; onFinish last.
 */
package com.tseng.pickgallery.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
