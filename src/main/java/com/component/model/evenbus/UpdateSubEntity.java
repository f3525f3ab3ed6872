/*
 * Event with no fields, so only its type carries meaning.
 */
package com.component.model.evenbus;

/**
 * Description:子频道
 */
public class UpdateSubEntity {
  public UpdateSubEntity() {
  }
}
