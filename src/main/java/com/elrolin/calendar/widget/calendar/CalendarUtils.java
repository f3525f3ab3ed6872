package com.elrolin.calendar.widget.calendar;

import java.util.Calendar;

/**
 * 日历的日期计算
 */
public class CalendarUtils {

    /**
     * 某月的天数
     *
     * @param year  年
     * @param month 月, 从 0 开始 (0 为一月), 与 java.util.Calendar 相同
     */
    public static int getMonthDays(int year, int month) {
        switch (month) {
            case 1:
                return isLeapYear(year) ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 某月 1 日是星期几: 0 为星期日, 6 为星期六
     *
     * @param month 月, 从 0 开始
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 从起始月份到结束月份相隔的月数, 结束月份在后时为正; 两个月份须同一种起算 (都从 0 或都从 1 开始)
     */
    public static int getMonthsAgo(int startYear, int startMonth, int endYear, int endMonth) {
        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
