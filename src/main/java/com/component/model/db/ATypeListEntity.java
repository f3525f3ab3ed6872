/*
 * Holds one classic book's category order and uid. It is filled from a server response or by
 * ATypeListEntityDao reading a row through the seven-argument constructor in column order.
 */
package com.component.model.db;

import com.telrera.retrofit.HttpDataEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经典账本 (type < 5) 的分类顺序: incomeSeq1/outgoSeq1 为显示中的 cId 序列, incomeSeq2/outgoSeq2
 * 为待添加的, 以 "," 分隔。category 是服务器随账本返回的分类, 不入库 (分类另存 tbl_category)。
 */
public class ATypeListEntity extends HttpDataEntity implements Serializable {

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
    public String uid;
    /**
     * Example: incomeSeq1 "2,5" and incomeSeq2 "9" mean ids 2 and 5 are shown in that order and 9
     * is waiting to be added.
     */
    public String incomeSeq1;
    public String incomeSeq2;
    public String outgoSeq1;
    public String outgoSeq2;

    /** 该账本的分类, 不入库 */
    public List<CategoryEntity> category = new ArrayList<>();

    public ATypeListEntity() {
    }

    /**
     * The category field initialiser still runs here, so entities read from the database get an
     * empty list, not null.
     */
    public ATypeListEntity(Long id, String aId, String uid, String incomeSeq1, String incomeSeq2, String outgoSeq1, String outgoSeq2) {
        this.id = id;
        this.aId = aId;
        this.uid = uid;
        this.incomeSeq1 = incomeSeq1;
        this.incomeSeq2 = incomeSeq2;
        this.outgoSeq1 = outgoSeq1;
        this.outgoSeq2 = outgoSeq2;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIncomeSeq1() {
        return incomeSeq1;
    }

    public void setIncomeSeq1(String incomeSeq1) {
        this.incomeSeq1 = incomeSeq1;
    }

    public String getIncomeSeq2() {
        return incomeSeq2;
    }

    public void setIncomeSeq2(String incomeSeq2) {
        this.incomeSeq2 = incomeSeq2;
    }

    public String getOutgoSeq1() {
        return outgoSeq1;
    }

    public void setOutgoSeq1(String outgoSeq1) {
        this.outgoSeq1 = outgoSeq1;
    }

    public String getOutgoSeq2() {
        return outgoSeq2;
    }

    public void setOutgoSeq2(String outgoSeq2) {
        this.outgoSeq2 = outgoSeq2;
    }

}
