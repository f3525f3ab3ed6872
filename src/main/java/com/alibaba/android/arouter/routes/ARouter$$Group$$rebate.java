/*
 * Fills the "rebate" group's atlas with two routes, each keyed by its own path: a provider backed
 * by RebateFragment and an activity for MineRebateActivity.
 */
package com.alibaba.android.arouter.routes;

import cn.galdalix.account.android.rebet.MineRebateActivity;
import cn.galdalix.account.android.rebet.RebateFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$rebate implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed PROVIDER rather than ACTIVITY, so the router treats RebateFragment at this path as a
    // service object and not a screen to start.
    atlas.put("/rebate/fragment_delegate", RouteMeta.build(RouteType.PROVIDER, RebateFragment.class, "/rebate/fragment_delegate", "rebate", null, -1, Integer.MIN_VALUE));
    atlas.put("/rebate/mine_rebate_activity", RouteMeta.build(RouteType.ACTIVITY, MineRebateActivity.class, "/rebate/mine_rebate_activity", "rebate", null, -1, Integer.MIN_VALUE));
  }
}
