/*
 * Event carrying one ListItemBO in a public field set at construction.
 */
package com.component.model.evenbus;

import com.component.model.db.ListItemBO;

/**
 * Description: 更新列表
 */
public class DeleteItem {
  public ListItemBO listItemBO;

  public DeleteItem(ListItemBO listItemBO) {
    this.listItemBO = listItemBO;
  }
}
