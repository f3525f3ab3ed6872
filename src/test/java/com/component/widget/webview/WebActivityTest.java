/*
 * Launches WebActivity through Robolectric, passing the URL, the title and the right-hand button
 * flag as intent extras, then checks the outcome through the views and the WebView's Robolectric
 * shadow. One test runs the steps in order, each acting on the activity the previous step left.
 */
package com.component.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.EventBusHelper;
import com.component.model.evenbus.RefreshWebView;
import com.galdalix.component.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page opened the way the banners open it: its title, the page loaded, reloaded on
 * RefreshWebView, closed by the right-hand button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * ARouter's destroy only resets the router in debug mode, so debug is switched on first,
     * leaving no router state for the next test.
     */
    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void bannerPageOpensWithItsTitleAndReloads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("weburl", "http://localhost/static/offer.html");
        intent.putExtra("webTitle", "活动详情");
        intent.putExtra("web_btn_right", true);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("活动详情", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://localhost/static/offer.html", shadowOf(webView).getLastLoadedUrl());

        // Idling the main looper runs whatever the post queued there before the reload count is
        // read.
        EventBusHelper.post(new RefreshWebView());
        ShadowLooper.idleMainLooper();
        // Exactly one reload() call on the WebView after its initial load.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // With web_btn_right set, this view is the close control, so a click must finish the
        // activity.
        activity.findViewById(R.id.txt_web_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
