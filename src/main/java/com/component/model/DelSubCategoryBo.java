/*
 * HttpDataEntity carrying a single subSeq string value.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

/**
 * description: 字类型删除信息
 */
public class DelSubCategoryBo extends HttpDataEntity {
    public String subSeq;//子分类未使用数据seq
}
