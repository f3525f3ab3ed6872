package com.component.model;

import com.telrera.retrofit.HttpDataEntity;
import com.component.model.db.NewCategaryEntity;

import java.io.Serializable;

/**
 * description: 添加一级分类 返回用于同一所有一级分类的类型
 */
public class AddPrimaryTypeAdapter extends HttpDataEntity implements Serializable {
    /**
     * The category comes back with four seq values, split by outgo or income and by used or
     * unused.
     */
    public NewCategaryEntity category;

    /**
     * 支出 已使用 seq
     */
    public String outgoUsedSeq;
    /**
     * 支出 未使用  seq
     */
    public String outgoUnusedSeq;

    /**
     * 收入 已使用 seq
     */
    public String incomeUsedSeq;
    /**
     * 收入 未使用  seq
     */
    public String incomeUnusedSeq;
}
