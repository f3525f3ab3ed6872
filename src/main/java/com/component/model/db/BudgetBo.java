/*
 * Holds one month's budget for a book: key, book aId, uid, year, month, the combined aDate and a
 * float amount. BudgetBoDao persists it through the getters and setters.
 */
package com.component.model.db;

import java.io.Serializable;

/**
 * 账本某月的预算: year、month (两位, 如 "05"), aDate 为 yyyyMM。
 */
public class BudgetBo implements Serializable {

    static final long serialVersionUID = 42L;

    private Long id;
    public String aId;
    public String uid;
    public String year;
    public String month;
    /**
     * aDate repeats year and month as one value. BudgetBoDao's unique index uses it, not year or
     * month, so it must be set for the one-budget-per-month rule to hold.
     */
    public String aDate;
    /**
     * A float amount; the DAO widens it to double on write and narrows it back on read.
     */
    public float amount;

    public BudgetBo() {
    }

    public BudgetBo(Long id, String aId, String uid, String year, String month, String aDate, float amount) {
        this.id = id;
        this.aId = aId;
        this.uid = uid;
        this.year = year;
        this.month = month;
        this.aDate = aDate;
        this.amount = amount;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getADate() {
        return aDate;
    }

    public void setADate(String aDate) {
        this.aDate = aDate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

}
