/*
 * A lazily created single instance that resolves a drawable id by name within a given package,
 * removing a file extension first. getInstance is synchronized, so concurrent first calls end up
 * sharing one instance.
 */
package com.component.util;

import android.content.res.Resources;

/**
 * 按名字查图片资源
 */
public class ResourceLoader {

    private static ResourceLoader sInstance;

    private ResourceLoader() {
    }

    public static synchronized ResourceLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceLoader();
        }
        return sInstance;
    }

    /**
     * 包 packageName 中名为 name 的 drawable 的 id; name 可带文件后缀 (如 "icon_12.png"); 没有时为 0
     */
    public int getResourceId(String name, Resources resources, String packageName) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        // Only the last extension is removed, and a leading dot is kept: "icon_12.png" becomes
        // "icon_12", "a.b.png" becomes "a.b", and ".png" stays as it is.
        int dot = name.lastIndexOf('.');
        String resName = dot > 0 ? name.substring(0, dot) : name;
        return resources.getIdentifier(resName, "drawable", packageName);
    }
}
