package com.component.router.delegate

import android.support.annotation.IdRes
import com.alibaba.android.arouter.facade.template.IProvider
import com.component.activity.BaseFragment

/**
 * Describe :用于Fragment抽取的基础委托
 *
 */
interface BaseFragmentDelegate : IProvider {
    /**
     * 用于委托Fragment
     */
    fun getFragment(): BaseFragment

    /**
     * 用于设置FragmentContainer的Id
     */
    fun setContainerId(@IdRes id: Int)
}
