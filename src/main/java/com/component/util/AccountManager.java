/*
 * Keeps the signed-in user as one JSON string in a private preferences file. setAccount serializes
 * or removes it, getAccount parses it back, and isLogin calls getAccount with the application
 * instance. Nothing is cached in memory.
 */
package com.component.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.component.activity.BaseApp;
import com.component.model.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 当前登录的用户: 以 JSON 存在 SharedPreferences 里, 应用重启后仍在; 退出登录时置为 null 清除
 */
public class AccountManager {

    private static final String SP_NAME = "account_manager";
    private static final String KEY_ACCOUNT = "account";

    /**
     * Created lazily; getInstance is synchronized so two threads cannot each create one.
     */
    private static AccountManager sInstance;

    private final Gson mGson = new Gson();

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * 已保存的用户, 每次读出一个新对象; 未登录 (或存的内容无法解析) 时为 null
     */
    public UserEntity getAccount(Context context) {
        String json = getSp(context).getString(KEY_ACCOUNT, null);
        if (json == null) {
            return null;
        }
        try {
            // Malformed stored text yields null instead of an exception, so a corrupt entry reads
            // as signed out.
            return mGson.fromJson(json, UserEntity.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 保存用户; account 为 null 时清除 (退出登录)
     */
    public void setAccount(Context context, UserEntity account) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (account == null) {
            editor.remove(KEY_ACCOUNT);
        } else {
            editor.putString(KEY_ACCOUNT, mGson.toJson(account));
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a following getAccount already sees the change.
        editor.apply();
    }

    /**
     * 是否有已保存的用户 (Kotlin 中读作 isLogin)
     */
    public boolean isLogin() {
        return getAccount(BaseApp.instance()) != null;
    }

    private SharedPreferences getSp(Context context) {
        // Goes through the application context, so the same file is used whichever context is
        // passed.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
