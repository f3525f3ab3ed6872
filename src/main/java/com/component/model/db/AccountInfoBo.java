/*
 * Describes one fund account. The eight stored fields travel between the server response and
 * tbl_account_info through AccountInfoBoDao, which builds instances with the eight-argument
 * constructor. The two extra fields live only in memory.
 */
package com.component.model.db;

import com.telrera.retrofit.HttpDataEntity;
import java.io.Serializable;

/**
 * 资金账户: 服务器返回的账户 (AccountInfo.list 的元素) 存入本地 tbl_account_info;
 * isChecked、totalAssert 只在界面里用, 不入库。
 */
public class AccountInfoBo extends HttpDataEntity implements Serializable {

    /**
     * Kept fixed so Java serialization does not reject copies written before an unrelated change
     * to the class.
     */
    static final long serialVersionUID = 42L;

    /**
     * Null until inserted; AccountInfoBoDao.updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    /**
     * Stored in a TEXT column, so ids compare as strings: "01" and "1" are different accounts.
     */
    public String accountId;
    public String accountName;
    public String accountNo;
    public String accountType;
    public String ctime;
    public String icon;
    public String remark;

    /** 界面选中状态, 不入库 */
    public boolean isChecked;

    /** 该账户在统计账本里的收支合计 (收入减支出), 不入库 */
    public double totalAssert;

    public AccountInfoBo() {
    }

    /**
     * The in-memory fields are not parameters here, so rows read from the table start with
     * isChecked false and totalAssert 0.0, and inserting never saves them.
     */
    public AccountInfoBo(Long id, String accountId, String accountName, String accountNo, String accountType, String ctime, String icon, String remark) {
        this.id = id;
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountNo = accountNo;
        this.accountType = accountType;
        this.ctime = ctime;
        this.icon = icon;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
