/*
 * Shows the guide layout with a single start button. Tapping it marks the first launch as done,
 * opens the main screen and closes the guide.
 */
package cn.galdalix.account.android.activity;

import android.view.View;

import cn.galdalix.account.android.R;

import com.component.activity.AppConfig;
import com.component.activity.BaseActivity;
import com.telrera.sptool.SpManager;

/**
 * 引导页: 仅首次启动时由启动页打开, 点击后进入首页且不再显示
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The flag is stored as false in the SP_User preference group before navigating, so it is
        // already saved when the main screen opens.
        SpManager.getCommonSp(AppConfig.config.SP_User).putBoolean("is_first_login", false);
        startActivity(MainActivity.class);
        // Finishing removes the guide from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
