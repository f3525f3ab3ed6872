package cn.galdalix.account.android.activity.bill.test;

import android.content.Context;

import java.util.List;

/**
 * 资金账户明细的列表: 与 {@link DataAdapter} 一样每月一组、组内是当月的账单;
 * 各组的账单与合计已按 "统计的账本" (strings, 即 assertSort 按 ";" 拆开) 取好
 */
public class DataAdapter2 extends DataAdapter {

    public DataAdapter2(List<GroupBean> groupBeans, Context context, List<String> strings) {
        super(groupBeans, context);
    }
}
