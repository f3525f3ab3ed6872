package com.component.util;

import android.content.Context;

import com.component.activity.BaseApp;

/**
 * 分类图标: 图标名 (如 "icon_12.png") 对应本应用的 drawable
 */
public class SpacalResourceHelper {

    /**
     * 图标名对应的 drawable id; 没有时为 0
     */
    public static int getResourceId(String name) {
        Context context = BaseApp.instance();
        return ResourceLoader.getInstance().getResourceId(name, context.getResources(), context.getPackageName());
    }
}
