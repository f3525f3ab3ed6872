/*
 * Serializable, cloneable holder of a stored path and a selection flag.
 */
package com.component.model;

import java.io.Serializable;

/**
 * description: 手机上存储的类目别名数据
 */
public class PhoneVo implements Cloneable, Serializable {
    // Sd卡存放路径
    public String sdPath = "0";
    // 头像所在服务器的地址
    @Deprecated
    public String netPath = "";
    public boolean isSelected;

    /**
     * Returns a shallow copy; because the class is Cloneable, the null result in the catch is not
     * reached.
     */
    @Override
    public PhoneVo clone() {
        PhoneVo clone = null;
        try {
            clone = (PhoneVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }
}
