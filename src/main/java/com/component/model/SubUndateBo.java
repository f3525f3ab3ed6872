package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

/**
 * description: 未使用子分类实体
 */
public class SubUndateBo extends HttpDataEntity {

    /**
     * aId : 174
     * rName : 成都
     * cId : 2025
     * cName : 收入
     * cSubId : 32
     * cType : 1
     * icon : 100001
     * cSubName : 交通费
     */
    public String icon;

    /**
     * 1为删除状态,其它为未被删除状态
     **/
    public int deleteStatus;

    /**
     * indbcolor : 0xffFE9227
     * aId : 179
     * rName : 日常
     * cId : 3187
     * cName : 支出
     * cSubId : 31
     * cType : 0
     * icon : 100003
     * cSubName : 零用钱
     */

    public int aId;
    /**
     * The ids and cType are ints, while icon stays a String even though the sample values are
     * numeric.
     */
    public String rName;
    public int cId;
    public String cName;
    public int cSubId;
    public int cType;
    public String cSubName;
}
