/*
 * Event with no fields, so only its type carries meaning.
 */
package com.component.model.evenbus;

/**
 * Description: 更新广点通广告
 */
public class RefreshGDT {

  public RefreshGDT() {
  }

}
