/* Stand-in for the GDT (Tencent ads) SDK: lets the app open an ad's landing page itself. */
package com.qq.e.comm.pi;

import android.content.Context;

public interface CustomLandingPageListener {
    boolean jumpToCustomLandingPage(Context context, String url, String title);
}
