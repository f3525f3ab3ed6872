/*
 * Serializable holder for one row of the sub-category table, with nine public fields that are also
 * reachable through getters and setters. SubCategoryBoDao reads every field through those getters
 * when binding and builds new instances with the nine-argument constructor.
 */
package com.component.model.db;

import java.io.Serializable;

public class SubCategoryBo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    static final long serialVersionUID = 42L;

    /**
     * Starts null, which the DAO treats as not yet stored, so inserting it lets SQLite choose the
     * id.
     */
    public Long id = null;
    public String cSubId;
    public int iconId;
    public String cSubName;
    public int itemType;
    public String color;
    public int level;
    public String deleteStatus;
    public String aId;

    public SubCategoryBo(){

    }

    /**
     * Parameter order is relied on by position in SubCategoryBoDao.readEntity, which passes
     * columns in ordinal order: id, cSubId, iconId and so on.
     */
    public SubCategoryBo(Long id, String cSubId, int iconId, String cSubName, int itemType, String color, int level, String deleteStatus, String aId) {
        this.id = id;
        this.cSubId = cSubId;
        this.iconId = iconId;
        this.cSubName = cSubName;
        this.itemType = itemType;
        this.color = color;
        this.level = level;
        this.deleteStatus = deleteStatus;
        this.aId = aId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCSubId() {
        return cSubId;
    }

    public void setCSubId(String cSubId) {
        this.cSubId = cSubId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getCSubName() {
        return cSubName;
    }

    public void setCSubName(String cSubName) {
        this.cSubName = cSubName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getAId() {
        return aId;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }
}
