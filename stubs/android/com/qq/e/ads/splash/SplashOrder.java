/* Stand-in for the GDT (Tencent ads) SDK: the splash order; with no ad it has no product type. */
package com.qq.e.ads.splash;

import android.content.Context;

public class SplashOrder {
    public SplashOrder(Context context, String appId) {
    }

    public int getSplashProductType() {
        return 0;
    }
}
