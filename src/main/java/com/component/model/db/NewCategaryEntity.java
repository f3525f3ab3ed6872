/*
 * Holds one category record, with optional subcategories in subCategory, as a serializable bean on
 * top of HttpDataEntity. Most fields are public and are read or written directly. id is private
 * and reachable only through getId and setId. itemId, isSelect, isUse and subCategory have no
 * accessors at all. The long constructor fills fields from parameters whose names often differ
 * from the fields they set.
 */
package com.component.model.db;

import com.telrera.retrofit.HttpDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:分类JavaBean
 */
public class NewCategaryEntity extends HttpDataEntity implements Serializable
{
    /**
     * A fixed serial version keeps earlier serialized instances readable after compatible field
     * changes; otherwise Java derives the value from the class shape, and any edit would change
     * it.
     */
    static final long serialVersionUID = 42L;

    private Long id;
    public String aId;
    public String cSubId;
    public String cSubName;
    public String deleteStatus;
    public int bType;
    public int rId;
    public String cBaseName;
    public int cId;
    public String cName;
    public int itemType;
    public String color;
    public int iconId;
    public int level;
    public String subSeq;
    /**
     * Starts as an empty list, so code can add to it or iterate it without a null check, unless
     * something assigns null to this public field.
     */
    public List<SubCategoryBo> subCategory = new ArrayList<>();
    public String icon;
    public String itemId;
    /**
     * Starts at 0, and neither constructor changes it.
     */
    public int isSelect = 0;
    public int accountType;
    public String accountId;
    public String virtual;
    public String img;
    public String thumbImg;

    /**
     * Starts true, and neither constructor changes it.
     */
    public boolean isUse = true;

    /**
     * Leaves every field at its declared default: subCategory is empty, isSelect is 0, isUse is
     * true, and the rest are null or 0.
     */
    public NewCategaryEntity()
    {
    }

    /**
     * Arguments are matched by position, not name. catid sets aId, delete sets deleteStatus,
     * catrid sets bType, catName sets cBaseName, catProductName sets cName, catCalgory sets
     * itemType, catColor sets color, catImg sets iconId, catGroupId sets subSeq and catIcon sets
     * icon. itemId, subCategory, isSelect and isUse are not parameters, so they keep their
     * declared defaults.
     */
    public NewCategaryEntity(Long id, String catid, String cSubId, String cSubName, String delete, int catrid, int rid,
                             String catName, int cId, String catProductName, int catCalgory, String catColor,
                             int catImg, int level, String catGroupId, String catIcon, int accountType,
                             String accountId, String virtual, String img, String thumbImg)
    {
        this.id = id;
        this.aId = catid;
        this.cSubId = cSubId;
        this.cSubName = cSubName;
        this.deleteStatus = delete;
        this.bType = catrid;
        this.rId = rid;
        this.cBaseName = catName;
        this.cId = cId;
        this.cName = catProductName;
        this.itemType = catCalgory;
        this.color = catColor;
        this.iconId = catImg;
        this.level = level;
        this.subSeq = catGroupId;
        this.icon = catIcon;
        this.accountType = accountType;
        this.accountId = accountId;
        this.virtual = virtual;
        this.thumbImg = thumbImg;
        this.img = img;
    }

    @Override
    public String toString()
    {
        // Lists every field, including those without accessors. subCategory is rendered through
        // the list's own toString, so each element prints in whatever form its toString gives.
        return "NewCategaryEntity{" +
                "id=" + id +
                ", aId='" + aId + '\'' +
                ", cSubId='" + cSubId + '\'' +
                ", cSubName='" + cSubName + '\'' +
                ", deleteStatus='" + deleteStatus + '\'' +
                ", bType=" + bType +
                ", rId=" + rId +
                ", cBaseName='" + cBaseName + '\'' +
                ", cId=" + cId +
                ", cName='" + cName + '\'' +
                ", itemType=" + itemType +
                ", color='" + color + '\'' +
                ", iconId=" + iconId +
                ", level=" + level +
                ", subSeq='" + subSeq + '\'' +
                ", subCategory=" + subCategory +
                ", icon='" + icon + '\'' +
                ", itemId='" + itemId + '\'' +
                ", isSelect=" + isSelect +
                ", accountType=" + accountType +
                ", accountId='" + accountId + '\'' +
                ", virtual='" + virtual + '\'' +
                ", img='" + img + '\'' +
                ", thumbImg='" + thumbImg + '\'' +
                ", isUse=" + isUse +
                '}';
    }

    /**
     * id is the only private field, so code outside the class reads and writes it only through
     * this accessor pair.
     */
    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getAId()
    {
        return this.aId;
    }

    public void setAId(String aId)
    {
        this.aId = aId;
    }

    public String getCSubId()
    {
        return this.cSubId;
    }

    public void setCSubId(String cSubId)
    {
        this.cSubId = cSubId;
    }

    public String getCSubName()
    {
        return this.cSubName;
    }

    public void setCSubName(String cSubName)
    {
        this.cSubName = cSubName;
    }

    public String getDeleteStatus()
    {
        return this.deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus)
    {
        this.deleteStatus = deleteStatus;
    }

    public int getBType()
    {
        return this.bType;
    }

    public void setBType(int bType)
    {
        this.bType = bType;
    }

    public int getRId()
    {
        return this.rId;
    }

    public void setRId(int rId)
    {
        this.rId = rId;
    }

    public String getCBaseName()
    {
        return this.cBaseName;
    }

    public void setCBaseName(String cBaseName)
    {
        this.cBaseName = cBaseName;
    }

    public int getCId()
    {
        return this.cId;
    }

    public void setCId(int cId)
    {
        this.cId = cId;
    }

    public String getCName()
    {
        return this.cName;
    }

    public void setCName(String cName)
    {
        this.cName = cName;
    }

    public int getItemType()
    {
        return this.itemType;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public String getColor()
    {
        return this.color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public int getIconId()
    {
        return this.iconId;
    }

    public void setIconId(int iconId)
    {
        this.iconId = iconId;
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getSubSeq()
    {
        return this.subSeq;
    }

    public void setSubSeq(String subSeq)
    {
        this.subSeq = subSeq;
    }

    public String getIcon()
    {
        return this.icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public int getAccountType()
    {
        return this.accountType;
    }

    public void setAccountType(int accountType)
    {
        this.accountType = accountType;
    }

    public String getAccountId()
    {
        return this.accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getVirtual()
    {
        return this.virtual;
    }

    public void setVirtual(String virtual)
    {
        this.virtual = virtual;
    }

    public String getImg()
    {
        return this.img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getThumbImg()
    {
        return this.thumbImg;
    }

    public void setThumbImg(String thumbImg)
    {
        this.thumbImg = thumbImg;
    }
}
