/*
 * Stand-in for Umeng share's WXCallbackActivity, which no registry serves: the screen WeChat
 * returns to after a login or share. Nothing is shared or logged in through it (see UMShareAPI),
 * so there is no result to handle and it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }
}
