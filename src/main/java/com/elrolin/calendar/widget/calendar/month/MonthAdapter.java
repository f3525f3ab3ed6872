/*
 * Maps ViewPager page numbers to calendar months through one linear index, year * 12 + month, with
 * page 0 fixed at construction so the current month falls on page count / 2. instantiateItem
 * builds or reuses a MonthView for the page's year and month, makes the MonthCalendarView its
 * click listener and lets that view push in the selection and hints; destroyItem drops it again.
 * getViews exposes the live pages so the calendar can refresh them.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * 月日历的页: 共 count 页, 今日所在的月在正中一页; 页号与年月一一对应
 */
public class MonthAdapter extends PagerAdapter {

    private final SparseArray<MonthView> mViews = new SparseArray<>();
    private final Context mContext;
    private final TypedArray mArray;
    private final MonthCalendarView mMonthCalendarView;
    private final int mMonthCount;
    /**
     * 第 0 页的年月 (月从 0 开始), 以 year * 12 + month 计
     */
    private final int mFirstMonthIndex;

    public MonthAdapter(Context context, TypedArray array, MonthCalendarView monthCalendarView, int monthCount) {
        mContext = context;
        mArray = array;
        mMonthCalendarView = monthCalendarView;
        mMonthCount = monthCount;
        Calendar calendar = Calendar.getInstance();
        // Computed once, so the middle page stays on the month current at construction; e.g. a
        // count of 480 in January 2000 gives 2000 * 12 + 0 - 240 = 23760, and page 240 maps back
        // to 2000, month 0.
        mFirstMonthIndex = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) - monthCount / 2;
    }

    @Override
    public int getCount() {
        return mMonthCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page still cached is reused; either way bindMonthView then refreshes its selection and
        // hints, which may have changed meanwhile.
        MonthView monthView = mViews.get(position);
        if (monthView == null) {
            monthView = new MonthView(mContext, mArray, getYear(position), getMonth(position));
            monthView.setOnDateClickListener(mMonthCalendarView);
            mViews.put(position, monthView);
        }
        mMonthCalendarView.bindMonthView(position, monthView);
        container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removing the entry keeps getViews limited to pages attached to the pager.
        mViews.remove(position);
    }

    /**
     * 当前已建的各页, 以页号为键
     */
    public SparseArray<MonthView> getViews() {
        return mViews;
    }

    /**
     * 某页的年
     */
    public int getYear(int position) {
        // Division and remainder split the index back apart; e.g. index 24013 gives year 2001 and,
        // below, month 1.
        return (mFirstMonthIndex + position) / 12;
    }

    /**
     * 某页的月, 从 0 开始
     */
    public int getMonth(int position) {
        return (mFirstMonthIndex + position) % 12;
    }

    /**
     * 某年某月 (月从 0 开始) 所在的页, 可能超出 0 到 count - 1
     */
    public int getPosition(int year, int month) {
        // Inverse of getYear and getMonth; callers must check the range, as changeMonth does.
        return year * 12 + month - mFirstMonthIndex;
    }
}
