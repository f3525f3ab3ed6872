package com.component.model.evenbus;

/**
 * 账单变动后刷新账本 aid 的账单列表; localDate 为账单的 localData 标记 (ConstanPool.KEEP_TO_DB 表示只存在本地)
 */
public class RefreshBillTem {
    public String aid;
    public int localDate;

    public RefreshBillTem(String aid) {
        this.aid = aid;
    }

    public RefreshBillTem(String aid, int localDate) {
        this.aid = aid;
        this.localDate = localDate;
    }
}
