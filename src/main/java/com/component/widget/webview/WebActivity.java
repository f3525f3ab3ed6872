/*
 * Hosts a WebView under the toolbar base activity and loads the page named by the weburl extra.
 * Extras are read in init and initView, the WebView is looked up in initView, and initValue turns
 * on JavaScript and DOM storage, installs the clients and starts the load. The toolbar title is
 * the webTitle extra, or the page's own title when that extra is empty. Back steps through page
 * history before leaving, a RefreshWebView event reloads the page, and finish can open the main
 * screen first.
 */
package com.component.widget.webview;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.component.activity.ToolbarBaseActivity;
import com.component.model.evenbus.RefreshWebView;
import com.component.router.ArouterHelper;
import com.galdalix.component.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * 应用内网页
 * <pre>
 * extras: weburl 地址; webTitle 标题(没有时用网页标题); web_btn_right 显示右上角[关闭];
 * web_finish_startmain 关闭时打开主界面(从启动页进入时)
 * </pre>
 */
public class WebActivity extends ToolbarBaseActivity {

    private WebView mWebView;
    private String mTitle;
    private boolean mFinishStartMain;

    @Override
    protected void init() {
        super.init();
        mTitle = getIntent().getStringExtra("webTitle");
        mFinishStartMain = getIntent().getBooleanExtra("web_finish_startmain", false);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        super.initView();
        mWebView = getView(R.id.webview);
        View close = getView(R.id.txt_web_close);
        // The close button is made visible and clickable only when web_btn_right is true;
        // otherwise its layout visibility is left as is.
        if (getIntent().getBooleanExtra("web_btn_right", false)) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initValue() {
        super.initValue();
        // mTitle may be null or empty here; onReceivedTitle below then fills in the page's title.
        setDefaultTitle(mTitle);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A given webTitle always wins; page titles are shown only when none was passed.
                if (TextUtils.isEmpty(mTitle)) {
                    setDefaultTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("weburl");
        // A missing or empty weburl leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 重新加载当前网页(可能在非主线程收到)
     */
    @Subscribe
    public void Refresh(RefreshWebView event) {
        // The reload is posted to the UI thread because the WebView must be used there; the null
        // check covers events that arrive after onDestroy cleared the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (mFinishStartMain) {
            // Cleared before the main screen is started, so a second call to finish does not open
            // it again.
            mFinishStartMain = false;
            ArouterHelper.startActivity("/login/main_activity");
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Nulled after destroy so a later refresh event or back press sees null rather than a
            // destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getActionBarId() {
        return R.id.toolbar;
    }

    @Override
    public int getActionBarContainerId() {
        return 0;
    }

    @Override
    public int getActionBarIconId() {
        return 0;
    }

    @Override
    public int getActionBarTitleId() {
        return R.id.actionbar_title;
    }

    @Override
    public int getActionBarActionId() {
        return 0;
    }
}
