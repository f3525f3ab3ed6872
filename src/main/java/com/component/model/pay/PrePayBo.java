/*
 * Adds time, prepayId, prepaySign and payId public fields to HttpDataEntity.
 */
package com.component.model.pay;

import com.telrera.retrofit.HttpDataEntity;

public class PrePayBo extends HttpDataEntity {

  public long time;
  public String prepayId;
  public String prepaySign;
  public String payId;


}
