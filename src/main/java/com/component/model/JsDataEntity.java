/*
 * Serializable HttpDataEntity carrying one rebate URL string.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

import java.io.Serializable;

/**
 * description: 省赚宝返点js实体类
 */
public class JsDataEntity extends HttpDataEntity implements Serializable {
    public String rebateUrl;
}
