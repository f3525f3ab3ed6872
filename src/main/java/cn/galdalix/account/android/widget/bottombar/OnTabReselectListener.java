/*
 * Callback taking the resource id of a tab selected again.
 */
package cn.galdalix.account.android.widget.bottombar;

import android.support.annotation.IdRes;

public interface OnTabReselectListener {

    void onTabReSelected(@IdRes int tabId);

}
