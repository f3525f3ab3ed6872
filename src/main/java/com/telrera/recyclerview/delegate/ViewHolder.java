package com.telrera.recyclerview.delegate;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用的 ViewHolder: 按 id 查找并缓存条目里的子视图.
 * 也可以包住任意一个视图 (如列表的悬停头部) 单独使用.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /** 已查找过的子视图, 以 id 为键 */
    private final SparseArray<View> mViews = new SparseArray<>();

    /**
     * @param context  视图所在的上下文
     * @param itemView 条目的根视图
     */
    public ViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(itemView);
    }

    /**
     * 取条目里 id 为 viewId 的视图, 找不到时为 null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * 条目的根视图
     */
    public View getItemView() {
        return itemView;
    }
}
