/*
 * Holds one new-style book's category order. It is filled either from a server response or by
 * ATypeBookListEntityDao reading a row, which uses the six-argument constructor in column order.
 */
package com.component.model.db;

import com.telrera.retrofit.HttpDataEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版账本 (type >= 5) 的一级分类顺序: 已用/未用的收入、支出 cId 序列, 以 "," 分隔。
 * category 是服务器随账本一起返回的分类, 不入库 (分类另存 tbl_new_category)。
 */
public class ATypeBookListEntity extends HttpDataEntity implements Serializable {

    /**
     * Kept fixed so Java serialization does not reject copies written before an unrelated change
     * to the class.
     */
    static final long serialVersionUID = 42L;

    /**
     * Null until the row is inserted; the DAO's updateKeyAfterInsert then sets it to the new row
     * id.
     */
    private Long id;
    public String aId;
    /**
     * Example: "3,7,12" lists category ids 3, 7 and 12 in that order.
     */
    public String incomeUsedSeq;
    public String incomeUnusedSeq;
    public String outgoUsedSeq;
    public String outgoUnusedSeq;

    /** 该账本的分类, 不入库 */
    public List<NewCategaryEntity> category = new ArrayList<>();

    public ATypeBookListEntity() {
    }

    /**
     * The category field initialiser still runs here, so entities read from the database get an
     * empty list, not null.
     */
    public ATypeBookListEntity(Long id, String aId, String incomeUsedSeq, String incomeUnusedSeq, String outgoUsedSeq, String outgoUnusedSeq) {
        this.id = id;
        this.aId = aId;
        this.incomeUsedSeq = incomeUsedSeq;
        this.incomeUnusedSeq = incomeUnusedSeq;
        this.outgoUsedSeq = outgoUsedSeq;
        this.outgoUnusedSeq = outgoUnusedSeq;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAId() {
        return aId;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }

    public String getIncomeUsedSeq() {
        return incomeUsedSeq;
    }

    public void setIncomeUsedSeq(String incomeUsedSeq) {
        this.incomeUsedSeq = incomeUsedSeq;
    }

    public String getIncomeUnusedSeq() {
        return incomeUnusedSeq;
    }

    public void setIncomeUnusedSeq(String incomeUnusedSeq) {
        this.incomeUnusedSeq = incomeUnusedSeq;
    }

    public String getOutgoUsedSeq() {
        return outgoUsedSeq;
    }

    public void setOutgoUsedSeq(String outgoUsedSeq) {
        this.outgoUsedSeq = outgoUsedSeq;
    }

    public String getOutgoUnusedSeq() {
        return outgoUnusedSeq;
    }

    public void setOutgoUnusedSeq(String outgoUnusedSeq) {
        this.outgoUnusedSeq = outgoUnusedSeq;
    }

}
