/*
 * Registers RebateFragment under a delegate interface name, using the same path and group as the
 * rebate group's entry, so both type and path lookups reach it.
 */
package com.alibaba.android.arouter.routes;

import cn.galdalix.account.android.rebet.RebateFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$RebetModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group here must stay in step with the "rebate" group's entry.
    providers.put("com.component.router.delegate.RebateFragmentDelegate", RouteMeta.build(RouteType.PROVIDER, RebateFragment.class, "/rebate/fragment_delegate", "rebate", null, -1, Integer.MIN_VALUE));
  }
}
