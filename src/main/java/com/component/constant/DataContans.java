/*
 * Keeps the logged-in user in static fields and answers ownership and account-book questions from
 * it. Book lookups search userEntity.data.list by aId. They return "", 0 or null rather than
 * failing when the user, its data or the list is missing.
 */
package com.component.constant;

import com.component.model.ListEntity;
import com.component.model.UserEntity;

/**
 * 当前登录用户的数据
 * <p>
 * userEntity 与 isLogin 只经 {@link #setUserEntity(UserEntity)} 一起改写, 字段与方法两种读法结果一致
 */
public class DataContans {

    /**
     * 当前用户, 未登录时为 null
     */
    public static UserEntity userEntity;

    /**
     * 是否已登录, 即 userEntity 不为 null
     */
    public static boolean isLogin;

    public static UserEntity getUserEntity() {
        return userEntity;
    }

    public static void setUserEntity(UserEntity entity) {
        userEntity = entity;
        // Passing null logs out, and both ways of reading then report not logged in.
        isLogin = entity != null;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * 账单/成员 uid 是否为当前用户; 没有 uid 的账单 (本地保存、尚未上传) 算作本人
     */
    public static boolean isOwenr(String uid) {
        if (uid == null || uid.length() == 0) {
            return true;
        }
        // With no user, or no uid found on it, a non-empty uid never matches, because equals with
        // null returns false.
        return uid.equals(currentUid());
    }

    /**
     * 账本名称, 找不到时为 ""
     */
    public static String getBookNameByAid(String aid) {
        ListEntity book = findBook(aid);
        return book == null || book.aname == null ? "" : book.aname;
    }

    /**
     * 账本类型 (小于 5 为经典账本), 找不到时为 0
     */
    public static int getBookTypeByAid(String aid) {
        ListEntity book = findBook(aid);
        return book == null ? 0 : book.aType;
    }

    private static String currentUid() {
        if (userEntity == null) {
            return null;
        }
        // The top-level uid wins when it is not empty; otherwise the uid nested in data is used.
        if (userEntity.uid != null && userEntity.uid.length() > 0) {
            return userEntity.uid;
        }
        return userEntity.data == null ? null : userEntity.data.uid;
    }

    private static ListEntity findBook(String aid) {
        if (aid == null || userEntity == null || userEntity.data == null || userEntity.data.list == null) {
            return null;
        }
        // A linear scan that returns the first book whose aId matches; any later duplicate is
        // never returned.
        for (ListEntity book : userEntity.data.list) {
            if (aid.equals(book.aId)) {
                return book;
            }
        }
        return null;
    }
}
