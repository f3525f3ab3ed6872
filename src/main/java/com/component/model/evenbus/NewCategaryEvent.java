/*
 * Event with no fields, so only its type carries meaning.
 */
package com.component.model.evenbus;

/**
 * Description: 添加二级分类列表
 */
public class NewCategaryEvent {

  public NewCategaryEvent() {
  }

}
