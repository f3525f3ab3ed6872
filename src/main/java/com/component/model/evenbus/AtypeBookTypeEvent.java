/*
 * Event carrying one ATypeBookListEntity in a public field set by the constructor.
 */
package com.component.model.evenbus;

import com.component.model.db.ATypeBookListEntity;

/**
 * Description: 添加A类书籍分类
 */
public class AtypeBookTypeEvent {
  public ATypeBookListEntity aTypeBookListEntity;

  public AtypeBookTypeEvent(ATypeBookListEntity aTypeBookListEntity) {
    this.aTypeBookListEntity = aTypeBookListEntity;
  }
}
