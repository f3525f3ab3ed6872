package com.component.widget

import android.support.annotation.IdRes

/**
 * Describe :ActionBar使用的Id的Provider
 *
 */
interface IActionBarResIdProvider {
    /**
     * @return ActionBar容器【父容器】的id
     */
    @get:IdRes
    val actionBarContainerId: Int

    /**
     * @return ActionBar容器的ID
     */
    @get:IdRes
    val actionBarId: Int

    /**
     * @return ActionBar标题的ID
     */
    @get:IdRes
    val actionBarTitleId: Int

    /**
     * @return ActionBarIcon的ID
     */
    @get:IdRes
    val actionBarIconId: Int

    /**
     * @return  ActionBarAction的ID
     */
    @get:IdRes
    val actionBarActionId: Int
}
