package com.component.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link GridViewPager} 的数据: 把 listAll 按每页 rowCount * numColumns 项切成若干页,
 * 每页由子类给出一个 GridView 的 adapter; 点了某页的某项时回调 {@link #onItemClick}.
 */
public abstract class GridViewPagerDataAdapter<T> {

    /**
     * 全部数据
     */
    public List<T> listAll;
    /**
     * 每页行数
     */
    public int rowCount;
    /**
     * 每页列数
     */
    public int numColumns;
    private GridViewPager mGridViewPager;

    @SuppressWarnings("unchecked")
    public GridViewPagerDataAdapter(List listAll, int rowCount, int numColumns) {
        this.listAll = listAll == null ? new ArrayList<T>() : listAll;
        this.rowCount = rowCount;
        this.numColumns = numColumns;
    }

    /**
     * 每页的项数
     */
    public int getPageSize() {
        return rowCount * numColumns;
    }

    /**
     * 页数 (向上取整)
     */
    public int getPageCount() {
        int pageSize = getPageSize();
        return listAll.size() / pageSize + (listAll.size() % pageSize == 0 ? 0 : 1);
    }

    /**
     * 第 position 页的 GridView 用的 adapter
     *
     * @param datas    该页的数据
     * @param position 页号
     */
    public abstract BaseAdapter getGridViewAdapter(List<T> datas, int position);

    /**
     * 点了某页中的一项
     *
     * @param position         该项在页中的位置
     * @param pageIndex        页号
     * @param pageSize         每页的项数
     * @param viewPagerAdapter 该页的 adapter
     */
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id,
                                     int pageIndex, int pageSize, ListAdapter viewPagerAdapter);

    /**
     * 换成新的数据并重建各页
     */
    public void addData(List<T> listAll) {
        this.listAll = listAll == null ? new ArrayList<T>() : listAll;
        if (mGridViewPager != null) {
            mGridViewPager.notifyDataChanged();
        }
    }

    void attach(GridViewPager gridViewPager) {
        mGridViewPager = gridViewPager;
    }
}
