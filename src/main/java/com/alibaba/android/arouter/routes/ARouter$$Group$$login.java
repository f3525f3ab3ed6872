/*
 * Registers two activity routes under the "login" group by putting RouteMeta entries into the
 * atlas map the router passes in, each keyed by the same path it records.
 */
package com.alibaba.android.arouter.routes;

import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.login.LoginActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key must equal the path given to RouteMeta.build, and a repeated key would replace the
    // earlier entry under Map.put.
    atlas.put("/login/login_activity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login_activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/main_activity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/login/main_activity", "login", null, -1, Integer.MIN_VALUE));
  }
}
