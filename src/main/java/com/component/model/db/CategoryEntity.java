/*
 * Holds one category of a classic book as stored in tbl_category, plus two fields that live only
 * in memory. The fourteen constructor arguments are exactly the columns CategoryEntityDao reads
 * and writes through the getters and setters. itemId and isSelect have neither, so a loaded entity
 * starts with itemId null and isSelect 0. clone gives a field-by-field copy of the object.
 */
package com.component.model.db;

import com.telrera.retrofit.HttpDataEntity;
import java.io.Serializable;

/**
 * 经典账本的分类。itemId、isSelect 只在记账界面里用, 不入库。
 */
public class CategoryEntity extends HttpDataEntity implements Serializable, Cloneable {

    static final long serialVersionUID = 42L;

    /**
     * Null before the first insert; the DAO fills it with the row id afterwards.
     */
    private Long id;
    public String aId;
    public String uid;
    /**
     * Together with aId forms the unique key of tbl_category, so two entities with the same pair
     * map to one row.
     */
    public int cId;
    public String cName;
    public int cType;
    public int rId;
    public String rName;
    public String color;
    public String icon;
    public int accountType;
    public String accountId;
    public String virtual;
    public String img;

    /** 编辑账单时带上的账单 id, 不入库 */
    public String itemId;

    /** 1 为选中, 不入库 */
    public int isSelect = 0;

    /**
     * The no-argument form leaves every field at its default; the DAO builds loaded rows with the
     * full constructor instead.
     */
    public CategoryEntity() {
    }

    public CategoryEntity(Long id, String aId, String uid, int cId, String cName, int cType, int rId, String rName, String color, String icon, int accountType, String accountId, String virtual, String img) {
        this.id = id;
        this.aId = aId;
        this.uid = uid;
        this.cId = cId;
        this.cName = cName;
        this.cType = cType;
        this.rId = rId;
        this.rName = rName;
        this.color = color;
        this.icon = icon;
        this.accountType = accountType;
        this.accountId = accountId;
        this.virtual = virtual;
        this.img = img;
    }

    /** 浅拷贝 */
    @Override
    public CategoryEntity clone() {
        try {
            // The fields reached by the shallow copy here are primitives and Strings, so
            // reassigning one on the copy does not change the source.
            return (CategoryEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown as an AssertionError, so callers need no try
            // block.
            throw new AssertionError(e);
        }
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

    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public int getRId() {
        return rId;
    }

    public void setRId(int rId) {
        this.rId = rId;
    }

    public String getRName() {
        return rName;
    }

    public void setRName(String rName) {
        this.rName = rName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
