package com.component.impl;

import android.support.annotation.IdRes;

/**
 * description: 需要通过XML自定义actionbar界面时, 此接口可提供此layout的ID方便TITLEBAR类提供的业务处理
 */
public interface IActionBarResIdProvider {

    /**
     * 获取actionbar的整个Layout的id
     */
    @IdRes int getActionBarId();

    /**
     * 获取actionbar的整个Layout中作为容器的id
     */
    @IdRes int getActionBarContainerId();

    /**
     * 获取actionbar的整个Layout中要显示为[返回键]的icon_id
     */
    @IdRes int getActionBarIconId();

    /**
     * 获取actionbar的整个Layout中要显示为[标题]的title_id
     */
    @IdRes int getActionBarTitleId();

    /**
     * 获取actionbar的整个Layout中要放点击事件的action_id
     */
    @IdRes int getActionBarActionId();
}
