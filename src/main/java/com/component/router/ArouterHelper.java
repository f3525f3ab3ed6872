/*
 * Wraps ARouter's build-then-navigate call in one static method so screens open by route path. The
 * private constructor prevents instantiation.
 */
package com.component.router;

import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <p> ARouter 跳转封装(ARouter 需已初始化)</p>
 */
public final class ArouterHelper {

    private ArouterHelper() {
    }

    /**
     * 按路由路径打开界面, 如 "/login/main_activity"
     */
    public static void startActivity(@NonNull String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
