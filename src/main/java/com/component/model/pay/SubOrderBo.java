/*
 * Adds time, orderId, result, prepayId and errmsg public fields to HttpDataEntity.
 */
package com.component.model.pay;

import com.telrera.retrofit.HttpDataEntity;

/**
 * 提交订单反馈
 */
public class SubOrderBo extends HttpDataEntity {
  public long time;
  public long orderId;
  public String result;
  public String prepayId;
  public String errmsg;
}
