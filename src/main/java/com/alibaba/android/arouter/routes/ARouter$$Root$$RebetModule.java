/*
 * Tells the router that routes in the "rebate" group come from ARouter$$Group$$rebate, whose
 * loadInto supplies them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$RebetModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("rebate", ARouter$$Group$$rebate.class);
  }
}
