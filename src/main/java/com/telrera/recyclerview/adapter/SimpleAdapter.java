/*
 * Base RecyclerView adapter in which every row inflates the same layout, and subclasses bind each
 * item in convert. The adapter keeps the caller's list object itself, and getDatas returns that
 * same object. After changing the list, the caller has to call a notify method for the rows to
 * update.
 */
package com.telrera.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrera.recyclerview.delegate.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器: 每条数据用同一个布局, 由 {@link #convert} 绑定.
 * 持有的是调用方传入的列表本身 (不复制), 列表为 null 时按空列表处理.
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    @LayoutRes
    protected final int mLayoutId;
    protected List<T> mDatas;

    /**
     * @param layoutId 条目布局
     * @param datas    数据, 可为 null
     */
    public SimpleAdapter(@LayoutRes int layoutId, List<T> datas) {
        this.mLayoutId = layoutId;
        // Null becomes an empty list, so getItemCount and onBindViewHolder never see null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * 把第 position 条数据 item 绑定到 holder 的视图上
     */
    public abstract void convert(@NonNull ViewHolder holder, @NonNull T item, int position);

    /**
     * 换成新的数据列表 (null 即清空) 并刷新
     */
    public void setDatas(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 当前的数据列表
     */
    public List<T> getDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params from the
        // parent. RecyclerView then adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item at this position is handed, together with the position, to the subclass.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
