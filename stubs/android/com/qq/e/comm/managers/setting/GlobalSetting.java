/* Stand-in for the GDT (Tencent ads) SDK: global settings; keeps the landing page listener. */
package com.qq.e.comm.managers.setting;

import com.qq.e.comm.pi.CustomLandingPageListener;

public class GlobalSetting {
    private static CustomLandingPageListener landingPageListener;

    public static void setCustomLandingPageListener(CustomLandingPageListener listener) {
        landingPageListener = listener;
    }
}
