/*
 * Callback taking the resource id of the newly selected tab.
 */
package cn.galdalix.account.android.widget.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);

}
