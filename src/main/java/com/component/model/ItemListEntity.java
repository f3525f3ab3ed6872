/*
 * HttpDataEntity holding ListItemBO entries and last-item markers; unlike its sibling entities,
 * its list starts null.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;
import com.component.model.db.ListItemBO;

import java.util.List;

/**
 * description: 首页获取的实体类
 */
public class ItemListEntity extends HttpDataEntity {

    public String lastTime;
    public long lastItemId;

    public List<ListItemBO> list;


}
