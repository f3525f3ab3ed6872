/*
 * A ViewPager that cuts a data adapter's list into pages, each a GridView built in advance and
 * kept in mPages, and shows them through the inner PagerAdapter. setGridViewPagerDataAdapter
 * attaches the pager to the data adapter, builds the pages and installs a new pager adapter.
 * notifyDataChanged, reached through the data adapter, repeats this and restores the page. When
 * the height is not exact, onMeasure measures every page and uses the tallest one.
 */
package com.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的宫格: 每页一个 GridView, 左右翻页. 数据与每页的 adapter 由
 * {@link GridViewPagerDataAdapter} 给出. 高度为 wrap_content 时取各页中最高的一页.
 *
 * @param <T> 每页 GridView 的 adapter 类型
 */
public class GridViewPager<T extends BaseAdapter> extends ViewPager {

    private GridViewPagerDataAdapter mDataAdapter;
    private final List<GridView> mPages = new ArrayList<>();
    /**
     * 行间距 (px)
     */
    private int mVerticalSpacing = 0;

    public GridViewPager(@NonNull Context context) {
        this(context, null);
    }

    public GridViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 宫格的行间距 (px); 在 setGridViewPagerDataAdapter 之前设
     */
    public void setFixedVerticalHeight(int height) {
        // The value is only stored. buildPages reads it, so a change made after the adapter is set
        // takes effect on the next rebuild.
        mVerticalSpacing = height;
    }

    public void setGridViewPagerDataAdapter(GridViewPagerDataAdapter dataAdapter) {
        mDataAdapter = dataAdapter;
        // Attaching lets the data adapter call notifyDataChanged later when its data is replaced.
        dataAdapter.attach(this);
        buildPages();
        setAdapter(new PagesAdapter());
    }

    /**
     * 数据换了: 重建各页, 停在原来的页 (超出时停在最后一页)
     */
    void notifyDataChanged() {
        // The current page is read first because setAdapter puts the pager back at the first page.
        int current = getCurrentItem();
        buildPages();
        setAdapter(new PagesAdapter());
        // For example, if the pager was on page 3 and the new data has 2 pages, min(3, 1) gives 1.
        // With no pages, max(-1, 0) gives 0. Passing false jumps without a scroll animation.
        setCurrentItem(Math.min(current, Math.max(mPages.size() - 1, 0)), false);
    }

    @SuppressWarnings("unchecked")
    private void buildPages() {
        mPages.clear();
        final GridViewPagerDataAdapter dataAdapter = mDataAdapter;
        final int pageSize = dataAdapter.getPageSize();
        int pageCount = dataAdapter.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            // A final copy of the page number for the click listener below.
            final int pageIndex = i;
            // Page i takes indices [i * pageSize, min((i + 1) * pageSize, size)). With 10 items
            // and a pageSize of 8, page 0 gets 0–7 and page 1 gets 8–9. Copying into a new
            // ArrayList detaches the page from listAll's subList view.
            List pageData = new ArrayList(dataAdapter.listAll.subList(i * pageSize, Math.min((i + 1) * pageSize, dataAdapter.listAll.size())));
            WrapContentGridView gridView = new WrapContentGridView(getContext());
            gridView.setNumColumns(dataAdapter.numColumns);
            gridView.setVerticalSpacing(mVerticalSpacing);
            // A transparent selector removes the pressed highlight from grid items.
            gridView.setSelector(android.R.color.transparent);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final BaseAdapter pageAdapter = dataAdapter.getGridViewAdapter(pageData, i);
            gridView.setAdapter(pageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is within the page. The index in listAll is pageIndex * pageSize +
                    // position, for example 1 * 8 + 2 = 10.
                    dataAdapter.onItemClick(parent, view, position, id, pageIndex, pageSize, pageAdapter);
                }
            });
            mPages.add(gridView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This applies only for wrap_content-like modes (AT_MOST or UNSPECIFIED) and only when
        // pages exist. An exact height is passed through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !mPages.isEmpty()) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = 0;
            for (GridView page : mPages) {
                // Each page is measured at the pager's inner width with unlimited height, so it
                // reports its full content height.
                page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, page.getMeasuredHeight());
            }
            // Padding is added back and the height is made EXACTLY, so the ViewPager lays out at
            // the height of the tallest page.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView page = mPages.get(position);
            // A page may still have a parent from an earlier adapter. Adding a view that already
            // has a parent throws IllegalStateException, so it is detached first.
            if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
