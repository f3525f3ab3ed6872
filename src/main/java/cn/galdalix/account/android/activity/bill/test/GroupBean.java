/*
 * Holds one month's income and expense summary together with that month's bills. clone gives a
 * copy whose childs list can be changed without touching the original's list.
 */
package cn.galdalix.account.android.activity.bill.test;

import com.component.model.db.ListItemBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的收支汇总 (账本流水明细、资产明细的分组, 趋势图的一行): 年月, 当月收入、支出与差额,
 * 全部年份的收入、支出 (进度条的最大值), 以及当月的账单 childs
 */
public class GroupBean implements Cloneable {

    public String year;
    public String month;
    /** 全部年份的收入合计 */
    public double allInputTotal;
    /** 全部年份的支出合计 */
    public double allOutTotal;
    /** 当月收入 */
    public double inputTotal;
    /** 当月支出 */
    public double outputTotal;
    /** 当月收入减支出 */
    public double difInputOrOutPut;
    /** 当月的账单, 从新到旧 */
    public List<ListItemBO> childs = new ArrayList<>();

    /**
     * 复制一份, 账单列表另起一份
     */
    @Override
    public GroupBean clone() {
        try {
            GroupBean bean = (GroupBean) super.clone();
            // The list is new but holds the same ListItemBO objects, so editing an item still
            // shows in both copies.
            bean.childs = new ArrayList<>(childs);
            return bean;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
