/*
 * Callback that hands a chosen Alipay account entry, together with its dialog, back to the caller.
 */
package cn.galdalix.account.android.rebet.inteface;

import android.app.Dialog;

import cn.galdalix.account.android.rebet.model.AliPayAccountBo;

public interface CallbackAlipay {
    void callBack(AliPayAccountBo.ListEntity item, Dialog dialog);
}
