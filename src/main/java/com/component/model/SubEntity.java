package com.component.model;

import java.io.Serializable;
import java.util.List;

/**
 * Package-private, so only classes in com.component.model can use it.
 */
class SubEntity implements Serializable {

    /**
     * bType : 0
     * cBaseName : 交通
     * cId : 178
     * cName : 过路费
     * indbcolor : 0xFF1BCB92
     * iconId : 8
     * level : 3
     * rId : 1
     * subCategory : []
     * subSeq : 0
     * aId : 43
     */

    public int bType;
    public String cBaseName;
    public int cId;
    public String cName;
    public String color;
    public int iconId;
    public int level;
    public int rId;
    public String subSeq;
    public int aId;
    /**
     * The element type of subCategory is not known and the field has no default, so it may be
     * null.
     */
    public List<?> subCategory;

    /**
     * 当且仅当，item为一级时，itemType为1；否则为0
     **/
    public int itemType;
    /**
     * 1为删除状态,其它为未被删除状态
     **/
    public int deleteStatus;


}
