/*
 * A static-only factory that wraps the application context's private SharedPreferences of the
 * given name in a new SpTool on every call.
 */
package com.telrera.sptool;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telrera.frame.utils.Utils;

/**
 * info : 功能描述：SharedPreferences 管理
 */
public final class SpManager {

    private SpManager() {
    }

    /**
     * 获取名为 name 的公共 SharedPreferences(应用上下文, MODE_PRIVATE; 系统自身缓存其实例)
     */
    @NonNull
    public static SpTool getCommonSp(@NonNull String name) {
        return new SpTool(Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
