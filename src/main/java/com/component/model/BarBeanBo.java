/*
 * Carries one scroll bar entry's year, month, label, totals and clickability, and can be copied.
 */
package com.component.model;

import java.io.Serializable;

/**
 * description: 图表滑动条上的一个条目 (一个月或一年)
 */
public class BarBeanBo implements Cloneable, Serializable {
    public String year;
    public String month;
    /**
     * 条目显示的文字
     */
    public String data;
    public long monthTotal;
    public double yearTotal;
    public boolean canClick;

    /**
     * super.clone copies every field; the new empty entry is returned only if cloning fails.
     */
    @Override
    public BarBeanBo clone() {
        try {
            return (BarBeanBo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new BarBeanBo();
    }
}
