package com.component.constant;

/**
 * Bundle / SharedPreferences 的键
 */
public class SpConstans {

    /**
     * 是否按子分类查看
     */
    public static final String isSubType = "isSubType";
}
