package com.elrolin.calendar.widget.calendar.month;

/**
 * 月视图中日期的点击; 月份从 0 开始
 */
public interface OnMonthClickListener {

    /**
     * 点了本月的某日
     */
    void onClickThisMonth(int year, int month, int day);

    /**
     * 点了首行中上个月的某日 (year, month 为上个月)
     */
    void onClickLastMonth(int year, int month, int day);

    /**
     * 点了末尾中下个月的某日 (year, month 为下个月)
     */
    void onClickNextMonth(int year, int month, int day);
}
