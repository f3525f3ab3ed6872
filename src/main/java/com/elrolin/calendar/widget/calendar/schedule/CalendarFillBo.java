/*
 * Holds one marked day of a month calendar with its spending and income totals kept as text, and
 * copies itself field by field.
 */
package com.elrolin.calendar.widget.calendar.schedule;

/**
 * 月日历上某一日的标记: 该日有账单
 */
public class CalendarFillBo implements Cloneable {

    /**
     * 当月的第几日, 从 1 开始
     */
    public int tagDay;
    /**
     * 当日支出合计
     */
    public String outTotal = "0";
    /**
     * 当日收入合计
     */
    public String inputTotal = "0";

    @Override
    public CalendarFillBo clone() {
        try {
            return (CalendarFillBo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable, so the checked exception
            // becomes an error.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "CalendarFillBo{tagDay=" + tagDay + ", outTotal=" + outTotal + ", inputTotal=" + inputTotal + "}";
    }
}
