/*
 * Carries one bill as public fields that can also be reached through plain getters and setters.
 * Both paths write the same storage, with no checks or conversions. An object is built either
 * empty and filled field by field, or in one step through the all-fields constructor. The three
 * statistics fields at the end get values only by direct assignment, because no constructor,
 * setter or toString touches them. Implementing Serializable lets an instance be written to and
 * read back from an object stream as a whole.
 */
package com.component.model.db;

import com.telrera.retrofit.HttpDataEntity;
import java.io.Serializable;

/**
 * 账单 (tbl_bill 的一行), 也是记账、修改账单接口的返回类型 (data 的字段展开在本类上)。
 * year、month、day 为不补零的数字串, aDate 为 yyyyMMdd; cType 1 收入, 2 支出;
 * virtual 为 "1" 的账单不计入收支合计; remark 无备注时为空串; localData 为 ConstanPool.KEEP_TO_DB 的是离线暂存、待上传的账单。
 * count、typeAmountCount、amountCount 只由 ListItemDB 的分类统计查询填写, 不入库。
 */
public class ListItemBO extends HttpDataEntity implements Serializable {

    /**
     * Fixed stream version for Java serialization. Objects written earlier still read back after
     * compatible changes such as added fields. Changing this number makes those earlier objects
     * fail to read with InvalidClassException.
     */
    static final long serialVersionUID = 42L;

    /**
     * Unlike the other fields, this one is private and boxed. It is null on an object from the
     * no-arg constructor and is read or changed only through getId and setId.
     */
    private Long id;
    public String itemId;
    public String aId;
    public String aType;
    /**
     * Left at 0 by the no-arg constructor, so an unset object matches neither the income code nor
     * the expense code.
     */
    public int cType;
    public int cId;
    public String cName;
    public int rId;
    public int localData;
    public String rName;
    public String aDate;
    public int ctime;
    public int mtime;
    /**
     * Held as a binary double, so a decimal amount such as 0.1 is stored only approximately.
     * Adding many amounts can leave tiny remainders, so round when turning it into display text.
     */
    public double amount;
    /**
     * The empty-string default applies only to the no-arg constructor. The all-fields constructor
     * and setRemark store whatever they receive, so remark can still become null afterwards.
     */
    public String remark = "";
    public String icon;
    public String color;
    public String uid;
    public String nickname;
    /**
     * year, month and day are stored apart from aDate, and nothing here derives one from the
     * other. Setting one side leaves the other unchanged.
     */
    public String year;
    public String month;
    public String day;
    public int deleteStatus;
    public int accountType;
    public int accountId;
    /**
     * A string rather than a boolean. It is null until assigned, which never equals "1".
     */
    public String virtual;
    public String img;
    public String imgThumb;
    public String cSubId;
    public String cSubName;
    public String ccy;
    public String cnyAnt;
    public String iconId;

    /** 分类统计: 该分类的账单笔数 */
    public String count;

    /** 分类统计: 该分类的金额合计 */
    public double typeAmountCount;

    /** 分类统计: 同一时段同一收支类型所有分类的金额合计 */
    public double amountCount;

    /**
     * Leaves every reference null (including id) and every number 0. remark is the only field
     * given a value.
     */
    public ListItemBO() {
    }

    /**
     * Copies its 33 arguments into the fields in declaration order and does nothing more. Many
     * parameters share a type (ctime and mtime; year, month and day), so swapping two of them
     * still compiles. count, typeAmountCount and amountCount stay null or 0.0.
     */
    public ListItemBO(Long id, String itemId, String aId, String aType, int cType, int cId, String cName, int rId, int localData, String rName, String aDate, int ctime, int mtime, double amount, String remark, String icon, String color, String uid, String nickname, String year, String month, String day, int deleteStatus, int accountType, int accountId, String virtual, String img, String imgThumb, String cSubId, String cSubName, String ccy, String cnyAnt, String iconId) {
        this.id = id;
        this.itemId = itemId;
        this.aId = aId;
        this.aType = aType;
        this.cType = cType;
        this.cId = cId;
        this.cName = cName;
        this.rId = rId;
        this.localData = localData;
        this.rName = rName;
        this.aDate = aDate;
        this.ctime = ctime;
        this.mtime = mtime;
        this.amount = amount;
        this.remark = remark;
        this.icon = icon;
        this.color = color;
        this.uid = uid;
        this.nickname = nickname;
        this.year = year;
        this.month = month;
        this.day = day;
        this.deleteStatus = deleteStatus;
        this.accountType = accountType;
        this.accountId = accountId;
        this.virtual = virtual;
        this.img = img;
        this.imgThumb = imgThumb;
        this.cSubId = cSubId;
        this.cSubName = cSubName;
        this.ccy = ccy;
        this.cnyAnt = cnyAnt;
        this.iconId = iconId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Each accessor reads or writes the public field of the same name directly, with no copying or
     * validation. Direct field access and accessor calls therefore see the same value.
     */
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAId() {
        return aId;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }

    public String getAType() {
        return aType;
    }

    public void setAType(String aType) {
        this.aType = aType;
    }

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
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

    public int getRId() {
        return rId;
    }

    public void setRId(int rId) {
        this.rId = rId;
    }

    public int getLocalData() {
        return localData;
    }

    public void setLocalData(int localData) {
        this.localData = localData;
    }

    public String getRName() {
        return rName;
    }

    public void setRName(String rName) {
        this.rName = rName;
    }

    public String getADate() {
        return aDate;
    }

    public void setADate(String aDate) {
        this.aDate = aDate;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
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

    public String getImgThumb() {
        return imgThumb;
    }

    public void setImgThumb(String imgThumb) {
        this.imgThumb = imgThumb;
    }

    public String getCSubId() {
        return cSubId;
    }

    public void setCSubId(String cSubId) {
        this.cSubId = cSubId;
    }

    public String getCSubName() {
        return cSubName;
    }

    public void setCSubName(String cSubName) {
        this.cSubName = cSubName;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getCnyAnt() {
        return cnyAnt;
    }

    public void setCnyAnt(String cnyAnt) {
        this.cnyAnt = cnyAnt;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        // Builds one line that lists every stored field in declaration order and prints null
        // references as "null". The three statistics fields are left out, so a logged statistics
        // row shows none of its counts or totals.
        return "ListItemBO{id=" + id +
                ", itemId=" + itemId +
                ", aId=" + aId +
                ", aType=" + aType +
                ", cType=" + cType +
                ", cId=" + cId +
                ", cName=" + cName +
                ", rId=" + rId +
                ", localData=" + localData +
                ", rName=" + rName +
                ", aDate=" + aDate +
                ", ctime=" + ctime +
                ", mtime=" + mtime +
                ", amount=" + amount +
                ", remark=" + remark +
                ", icon=" + icon +
                ", color=" + color +
                ", uid=" + uid +
                ", nickname=" + nickname +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", deleteStatus=" + deleteStatus +
                ", accountType=" + accountType +
                ", accountId=" + accountId +
                ", virtual=" + virtual +
                ", img=" + img +
                ", imgThumb=" + imgThumb +
                ", cSubId=" + cSubId +
                ", cSubName=" + cSubName +
                ", ccy=" + ccy +
                ", cnyAnt=" + cnyAnt +
                ", iconId=" + iconId +
                '}';
    }

}
