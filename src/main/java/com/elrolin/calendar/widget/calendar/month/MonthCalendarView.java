/*
 * Holds the selected year, month and day of a paged month calendar and pushes them into every live
 * MonthView through bindMonthView. Taps arrive from the pages through the OnMonthClickListener
 * methods: a tap inside the shown month updates the selection at once, while taps on neighbouring
 * months and the public jump methods go through changeMonth. changeMonth either reselects in place
 * or stores a pending day and scrolls, leaving onPageSelected to settle the day and report the
 * page change. Bill hints are kept per page number in mTaskHints and reapplied whenever a page is
 * bound.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.schedule.CalendarFillBo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月日历: 左右翻月的 ViewPager, 每页一个 MonthView. 月份一律从 0 开始 (0 为一月).
 * 点本月的日报 onClickDate; 翻到另一个月报 onPageChange (选中日沿用原来的日, 超出该月天数时取月末);
 * 点首行/末尾中相邻月的日, 先翻过去报 onPageChange, 再报 onClickDate.
 */
public class MonthCalendarView extends ViewPager implements OnMonthClickListener {

    /**
     * 480 pages span 40 years centred on the current month, 20 back and 20 ahead.
     */
    private static final int DEFAULT_MONTH_COUNT = 480;

    private MonthAdapter mMonthAdapter;
    private OnCalendarClickListener mOnCalendarClickListener;
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    /**
     * 翻页后要选中的日, 0 为沿用当前选中的日
     */
    private int mPendingDay;
    /**
     * 各页 (以页号为键) 有账单的日子
     */
    private final SparseArray<List<CalendarFillBo>> mTaskHints = new SparseArray<>();

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        int monthCount = array.getInteger(R.styleable.MonthCalendarView_month_count, DEFAULT_MONTH_COUNT);
        Calendar calendar = Calendar.getInstance();
        mSelectYear = calendar.get(Calendar.YEAR);
        mSelectMonth = calendar.get(Calendar.MONTH);
        mSelectDay = calendar.get(Calendar.DATE);
        // the TypedArray stays with the adapter: each month page reads its colours and sizes from it
        mMonthAdapter = new MonthAdapter(context, array, this, monthCount);
        setAdapter(mMonthAdapter);
        // Starting on the middle page matches MonthAdapter's page-0 offset, so the current month
        // shows first; the listener is added only afterwards, so no onPageChange fires for this
        // initial page.
        setCurrentItem(monthCount / 2, false);
        addOnPageChangeListener(mOnPageChangeListener);
    }

    private final OnPageChangeListener mOnPageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int year = mMonthAdapter.getYear(position);
            int month = mMonthAdapter.getMonth(position);
            // A pending day from a neighbour-month tap wins over the old selection, and either is
            // capped at the month length; e.g. day 31 selected in January, then a swipe to
            // February of a non-leap year gives min(31, 28) = 28.
            int day = Math.min(mPendingDay > 0 ? mPendingDay : mSelectDay, CalendarUtils.getMonthDays(year, month));
            // Cleared at once so a later swipe falls back to the selected day.
            mPendingDay = 0;
            setSelect(year, month, day);
            if (mOnCalendarClickListener != null) {
                mOnCalendarClickListener.onPageChange(year, month, day);
            }
        }
    };

    /**
     * 新建或重用的一页取得当前的选中日与账单标记
     */
    void bindMonthView(int position, MonthView monthView) {
        // Only the page for the selected month gets a day; every other page gets 0 and shows no
        // circle.
        boolean selectedMonth = mMonthAdapter.getYear(position) == mSelectYear && mMonthAdapter.getMonth(position) == mSelectMonth;
        monthView.setSelectDay(selectedMonth ? mSelectDay : 0);
        // get returns null for a page without hints, which setTaskHints treats as clearing them.
        monthView.setTaskHints(mTaskHints.get(position));
    }

    private void setSelect(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        // Every live page is rebound, not just the current one, so the circle disappears from the
        // month left behind.
        SparseArray<MonthView> views = mMonthAdapter.getViews();
        for (int i = 0; i < views.size(); i++) {
            bindMonthView(views.keyAt(i), views.valueAt(i));
        }
    }

    /**
     * 翻到某年某月并选中 day (0 为沿用当前选中的日); 已在该月时只改选中日
     *
     * @return 该月在日历范围内
     */
    private boolean changeMonth(int year, int month, int day, boolean smoothScroll) {
        int position = mMonthAdapter.getPosition(year, month);
        // A month outside the pager's range is ignored and reported as false, so the click
        // handlers skip onClickDate.
        if (position < 0 || position >= mMonthAdapter.getCount()) return false;
        if (position == getCurrentItem()) {
            // Same page with day 0 changes nothing.
            if (day > 0) setSelect(year, month, Math.min(day, CalendarUtils.getMonthDays(year, month)));
        } else {
            // Stored before setCurrentItem because onPageSelected can run from within that call
            // and must see it.
            mPendingDay = day;
            setCurrentItem(position, smoothScroll);
        }
        return true;
    }

    private void notifyClickDate() {
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(mSelectYear, mSelectMonth, mSelectDay);
        }
    }

    @Override
    public void onClickThisMonth(int year, int month, int day) {
        setSelect(year, month, day);
        notifyClickDate();
    }

    /**
     * 翻到上个月 (year, month 为上个月); day 大于 0 时选中该日并报 onClickDate, 为 0 时沿用当前选中的日
     */
    @Override
    public void onClickLastMonth(int year, int month, int day) {
        // Same path for both neighbours: onClickDate is sent only when the month was in range and
        // a real day was given.
        if (changeMonth(year, month, day, true) && day > 0) notifyClickDate();
    }

    /**
     * 翻到下个月 (year, month 为下个月); day 大于 0 时选中该日并报 onClickDate, 为 0 时沿用当前选中的日
     */
    @Override
    public void onClickNextMonth(int year, int month, int day) {
        if (changeMonth(year, month, day, true) && day > 0) notifyClickDate();
    }

    /**
     * 回到今日所在的月并选中今日, 报 onClickDate (换了月时先报 onPageChange)
     */
    public void setTodayToView() {
        Calendar calendar = Calendar.getInstance();
        // The clock is read at call time, so after midnight this selects the new date rather than
        // the one set at construction.
        if (changeMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true)) {
            notifyClickDate();
        }
    }

    /**
     * 显示某年某月并选中 day (换了月时报 onPageChange)
     */
    public void setCurrentSelectYearMonth(int year, int month, int day) {
        // The in-range result is dropped, so a month outside the range leaves the calendar
        // unchanged.
        changeMonth(year, month, day, false);
    }

    /**
     * 跳到起始月份之后第 n 个月, n 为起始月份到 (year, month) 的月数, 即跳到 year 年 month 月;
     * 这里的月份从 1 开始 (与年月选择器给出的相同). 选中日沿用原来的日, 换了月时报 onPageChange.
     */
    public void jump2DecByIndex(int startYear, int startMonth, int year, int month) {
        // startMonth is 1-based, so startMonth - 1 turns it into the adapter's 0-based month
        // before the month difference is added; e.g. start 2000/3 and target 2001/1 give the page
        // of 2000 month 2 plus 12 + (1 - 3) = 10, which is 2001 month 0.
        int position = mMonthAdapter.getPosition(startYear, startMonth - 1)
                + CalendarUtils.getMonthsAgo(startYear, startMonth, year, month);
        // Turning the page back into a year and month lets changeMonth do the range check; day 0
        // keeps the selected day.
        changeMonth(mMonthAdapter.getYear(position), mMonthAdapter.getMonth(position), 0, false);
    }

    /**
     * 给当前显示的月加上有账单的日子
     */
    public void addTaskHints(List<CalendarFillBo> hints) {
        // Hints go to whichever page is showing now and are appended, so repeated calls can list a
        // day twice, which MonthView tolerates since it only sets flags.
        int position = getCurrentItem();
        List<CalendarFillBo> monthHints = mTaskHints.get(position);
        if (monthHints == null) {
            monthHints = new ArrayList<>();
            mTaskHints.put(position, monthHints);
        }
        monthHints.addAll(hints);
        // A page not yet built picks up these hints later in bindMonthView.
        MonthView monthView = mMonthAdapter.getViews().get(position);
        if (monthView != null) monthView.setTaskHints(monthHints);
    }

    /**
     * 清掉当前显示的月的账单标记
     */
    public void removeTaskHints() {
        int position = getCurrentItem();
        mTaskHints.remove(position);
        MonthView monthView = mMonthAdapter.getViews().get(position);
        if (monthView != null) monthView.setTaskHints(null);
    }

    /**
     * 清掉所有月的账单标记
     */
    public void removeAllHints() {
        mTaskHints.clear();
        SparseArray<MonthView> views = mMonthAdapter.getViews();
        for (int i = 0; i < views.size(); i++) {
            // Only live pages need clearing; others read the emptied map when they are bound.
            views.valueAt(i).setTaskHints(null);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        mOnCalendarClickListener = onCalendarClickListener;
    }
}
