package com.component.model.event;

public class RxBusEvent {

  private RxBusEvent() {}

  /**
   * 是否是该事件类型
   * @param o 事件
   * @param eventType 事件类型
   */
  public static boolean isEventInstanceOf(Object o, Class<?> eventType) {
    // Returns false for a null event, since isInstance(null) is false.
    return eventType.isInstance(o);
  }

  /**
   * 获取事件
   * @param o 事件
   */
  public static <T> T getEvent(Object o) {
    // Unchecked cast; a wrong T fails later with ClassCastException.
    return (T) o;
  }

}
