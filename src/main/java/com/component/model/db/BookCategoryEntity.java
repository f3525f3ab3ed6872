/*
 * Holds one row of the book-category table: a nullable Long key plus the book aId, the category
 * cId and its name. BookCategoryEntityDao reads and writes it through the getters and setters.
 */
package com.component.model.db;

import java.io.Serializable;

/**
 * 账本的分类 (账本 aId 与分类 cId、名称)。
 */
public class BookCategoryEntity implements Serializable {

    static final long serialVersionUID = 42L;

    /**
     * Null until the row is inserted; the DAO then stores the SQLite row id here, and a non-null
     * value marks the entity as already stored.
     */
    private Long id;
    public String aId;
    public int cId;
    public String cName;

    public BookCategoryEntity() {
    }

    public BookCategoryEntity(Long id, String aId, int cId, String cName) {
        this.id = id;
        this.aId = aId;
        this.cId = cId;
        this.cName = cName;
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

}
