/*
 * Event carrying a NewCategaryEntity in a package-private field, readable only inside this
 * package.
 */
package com.component.model.evenbus;

import com.component.model.db.NewCategaryEntity;

/**
 * Description:添加二级分类
 */
public class AddSubCategaryEntityEvent {
  NewCategaryEntity subCategaryEntity;

  public AddSubCategaryEntityEvent(NewCategaryEntity subCategaryEntity) {
    this.subCategaryEntity = subCategaryEntity;
  }
}
