package cn.galdalix.account.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <微信登录及分享回调/>
 */
public class WXEntryActivity extends WXCallbackActivity {
}
