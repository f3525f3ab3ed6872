/*
 * Single-method callback that takes the old and new tab resource ids and returns a boolean.
 */
package cn.galdalix.account.android.widget.bottombar;

import android.support.annotation.IdRes;

public interface TabSelectionInterceptor {

    boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId);
}
