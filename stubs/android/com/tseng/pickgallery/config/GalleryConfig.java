/*
 * Stand-in for the gallery picker's GalleryConfig and its Builder (com.tseng.pickgallery), which
 * no registry serves: the picker's settings. The Builder changes the config it built, so
 * config.getBuilder().maxSize(n) etc. change that config. The picker offers no camera and no
 * cropping: provider, crop, isShowCamera and filePath are kept for callers only.
 */
package com.tseng.pickgallery.config;

import com.tseng.pickgallery.inter.IHandlerCallBack;
import com.tseng.pickgallery.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {
    private final Builder mBuilder;
    private ImageLoader mImageLoader;
    private IHandlerCallBack mIHandlerCallBack;
    private String mProvider;
    private List<String> mPathList = new ArrayList<>();
    private boolean mMultiSelect;
    private int mMaxSize = 9;
    private boolean mCrop;
    private float mAspectRatioX = 1;
    private float mAspectRatioY = 1;
    private int mMaxWidth = 500;
    private int mMaxHeight = 500;
    private boolean mShowCamera;
    private String mFilePath = "/Gallery/Pictures";

    private GalleryConfig(Builder builder) {
        mBuilder = builder;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return mIHandlerCallBack;
    }

    /** the paths selected when the picker opens; it sets them to each confirmed selection */
    public List<String> getPathList() {
        return mPathList;
    }

    public boolean isMultiSelect() {
        return mMultiSelect;
    }

    /** how many images may be picked beyond the path list */
    public int getMaxSize() {
        return mMaxSize;
    }

    public static class Builder {
        private final GalleryConfig mConfig = new GalleryConfig(this);

        public Builder imageLoader(ImageLoader imageLoader) {
            mConfig.mImageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack callBack) {
            mConfig.mIHandlerCallBack = callBack;
            return this;
        }

        public Builder provider(String provider) {
            mConfig.mProvider = provider;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            mConfig.mPathList = new ArrayList<>(pathList);
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            mConfig.mMultiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            mConfig.mMultiSelect = multiSelect;
            mConfig.mMaxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            mConfig.mMaxSize = maxSize;
            return this;
        }

        public Builder crop(boolean crop) {
            mConfig.mCrop = crop;
            return this;
        }

        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            mConfig.mCrop = crop;
            mConfig.mAspectRatioX = aspectRatioX;
            mConfig.mAspectRatioY = aspectRatioY;
            mConfig.mMaxWidth = maxWidth;
            mConfig.mMaxHeight = maxHeight;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            mConfig.mShowCamera = showCamera;
            return this;
        }

        public Builder filePath(String filePath) {
            mConfig.mFilePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return mConfig;
        }
    }
}
