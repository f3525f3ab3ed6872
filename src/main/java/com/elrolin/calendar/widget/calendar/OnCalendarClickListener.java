package com.elrolin.calendar.widget.calendar;

/**
 * 日历的点击与翻页; 月份从 0 开始 (0 为一月)
 */
public interface OnCalendarClickListener {

    /**
     * 选中了某一日
     */
    void onClickDate(int year, int month, int day);

    /**
     * 翻到了另一个月, day 为该月选中的日
     */
    void onPageChange(int year, int month, int day);
}
