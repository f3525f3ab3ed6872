package com.telrera.frame.basis;

import android.content.Context;

/**
 * info : 功能描述：界面协议(M层与V层交互界面)
 */
public interface BaseView {

    /**
     * 当前是否可以接收回调
     */
    boolean canReceiveResponse();

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 显示Loading Dialog
     *
     * @param canCancel 是否可以点击加载框以外区域或返回键取消加载框的显示
     */
    void showLoadingDialog(boolean... canCancel);

    /**
     * 显示Loading Dialog
     *
     * @param msg       显示内容
     * @param canCancel 是否可以点击加载框以外区域或返回键取消加载框的显示
     */
    void showLoadingDialog(String msg, boolean... canCancel);

    /***
     * 按全局设置显示Loading Dialog
     * @param canCancel 是否可以点击加载框以外区域或返回键取消加载框的显示
     */
    void showLoadingDialogBySetting(boolean... canCancel);

    /**
     * 隐藏Loading Dialog
     */
    void hideLoadingDialog();

}
