/*
 * A thin wrapper over one SharedPreferences. Each getter returns the stored value or the given
 * default. Each put opens its own editor and applies it, so later reads see the value at once
 * while the disk write happens asynchronously.
 */
package com.telrera.sptool;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * info : 功能描述：SharedPreferences 读写(写入即 apply)
 */
public class SpTool {

    private final SharedPreferences mSp;

    public SpTool(@NonNull SharedPreferences sp) {
        mSp = sp;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Several puts in a row make one apply each; nothing batches them.
        mSp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
