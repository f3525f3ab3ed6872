package com.telrera.recyclerview.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * 列表条目的点击回调, 由 {@link AddItemListener} 调用
 */
public abstract class ItemCallback {

    /**
     * 点击了某一条
     *
     * @param holder       被点击条目的 ViewHolder
     * @param dataPosition 该条在适配器数据中的位置
     */
    public abstract void onClick(@NonNull RecyclerView.ViewHolder holder, int dataPosition);
}
