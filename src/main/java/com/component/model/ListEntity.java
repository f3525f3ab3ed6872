/*
 * Serializable HttpDataEntity describing one account book. It adds a local isChecked selection
 * flag that defaults to false, and its toString prints every field.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

import java.io.Serializable;

public class ListEntity extends HttpDataEntity implements Serializable {

    /**
     * aId : 1
     * aType : 0
     * aname : 日常账本
     * own : true
     * count : 0
     * remark : 日常账本
     * icon : book_normal
     * ctime : 0
     */

    /**
     * 账本id
     */
    public String aId;

    /**
     * 账本类型
     */
    public int aType;
    public String aname;
    public boolean own;
    /**
     * count is a String, not a number, so callers must parse it before doing arithmetic.
     */
    public String count;
    public String remark;
    public String icon;
    public int ctime;

    public boolean isChecked = false;//默认没有被选择;

    @Override
    public String toString() {
        return "ListEntity{" +
                "aId='" + aId + '\'' +
                ", aType=" + aType +
                ", aname='" + aname + '\'' +
                ", own=" + own +
                ", count='" + count + '\'' +
                ", remark='" + remark + '\'' +
                ", icon='" + icon + '\'' +
                ", ctime=" + ctime +
                ", isChecked=" + isChecked +
                '}';
    }
}
