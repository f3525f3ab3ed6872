/*
 * Pairs a list key with the time it last synced: an id plus two string fields behind getters and
 * setters. The fixed serialVersionUID keeps serialized instances readable.
 */
package com.component.model.db;

import java.io.Serializable;

/**
 * 某个列表 (listId) 上次与服务器同步的时间 lasttime。
 */
public class UpdateTimeBo implements Serializable {

    static final long serialVersionUID = 42L;

    private Long id;
    public String listId;
    /**
     * Stored as text, so comparing it as a number needs parsing first.
     */
    public String lasttime;

    public UpdateTimeBo() {
    }

    public UpdateTimeBo(Long id, String listId, String lasttime) {
        this.id = id;
        this.listId = listId;
        this.lasttime = lasttime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

}
