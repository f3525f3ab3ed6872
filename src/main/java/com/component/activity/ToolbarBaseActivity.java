/*
 * Sets up the toolbar, title view and back icon each time content is set, by running initToolbar
 * after every setContentView overload. Ids come from IActionBarResIdProvider, and 0 means the
 * element is absent. mToolbar and mTitleView stay null when the layout lacks them, and the public
 * setters then do nothing.
 */
package com.component.activity;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.component.impl.IActionBarResIdProvider;
import com.galdalix.component.R;

/**
 * <p> 带Toolbar的activity: 布局中的Toolbar(getActionBarId)作为ActionBar(不显示自带标题), 标题文字在 getActionBarTitleId 控件中;
 * 返回图标(provideNavigationIcon, 或 getActionBarIconId 控件)点击调用 onBackPress(默认关闭界面)。setContentView 之后即可使用。</p>
 */
public abstract class ToolbarBaseActivity extends BaseActivity implements IActionBarResIdProvider {

    protected Toolbar mToolbar;

    protected TextView mTitleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lookups need the inflated layout, so they run only after the base call.
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }

    private void initToolbar() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        };
        // A view with that id that is not a Toolbar is ignored, and mToolbar keeps its earlier
        // value.
        View bar = getActionBarId() != 0 ? findViewById(getActionBarId()) : null;
        if (bar instanceof Toolbar) {
            mToolbar = (Toolbar) bar;
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                // The activity's own title is hidden so only the text in the title view shows.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // The icon and the back handler are attached only when the icon id is not 0.
            if (provideNavigationIcon() != 0) {
                mToolbar.setNavigationIcon(provideNavigationIcon());
                mToolbar.setNavigationOnClickListener(back);
            }
        }
        // Read again on each setContentView, so it becomes null when the new layout has no such
        // view.
        mTitleView = getActionBarTitleId() != 0 ? (TextView) findViewById(getActionBarTitleId()) : null;
        View icon = getActionBarIconId() != 0 ? findViewById(getActionBarIconId()) : null;
        // This separate icon view handles back clicks even when there is no Toolbar.
        if (icon != null) {
            icon.setOnClickListener(back);
        }
    }

    /**
     * 点击返回图标, 默认关闭界面
     */
    protected void onBackPress() {
        // Subclasses override this to intercept back clicks from either icon.
        finish();
    }

    /**
     * Toolbar的返回图标, 0 为不显示
     */
    @DrawableRes
    protected int provideNavigationIcon() {
        return R.drawable.abc_ic_ab_back_material;
    }

    /**
     * 设置Toolbar背景色
     */
    public void setToolbarBg(@ColorRes int colorRes) {
        if (mToolbar != null) {
            mToolbar.setBackgroundResource(colorRes);
        }
    }

    /**
     * 设置标题文字
     */
    public void setDefaultTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 设置标题文字颜色
     */
    public void setDefaultTitleColor(@ColorRes int colorRes) {
        if (mTitleView != null) {
            // Resolves the color resource to a color value before applying it.
            mTitleView.setTextColor(getResources().getColor(colorRes));
        }
    }
}
