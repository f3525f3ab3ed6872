/*
 * Callback that receives an id string together with a Dialog.
 */
package com.component.itface;

import android.app.Dialog;

public interface ItemIdChangedCallBack {
    void callBack(String id, Dialog dialog);
}
