/*
 * Stacks a month calendar above a list area in a vertical LinearLayout. It finds both children by
 * id once inflation ends, then passes click, paging and day-mark calls straight to the calendar.
 * The list area can be supplied later through setRlScheduleList instead. Every pass-through method
 * needs onFinishInflate to have found the calendar first.
 */
package com.elrolin.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;

import java.util.List;

/**
 * 上为月日历 (id mcvCalendar), 下为所选日的列表 (id rlScheduleList, 或由 setRlScheduleList 指定) 的竖排布局;
 * 月日历的点击、翻页与账单标记经由它设置.
 */
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView mcvCalendar;
    private RelativeLayout rlScheduleList;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child with this id must be a MonthCalendarView or the cast throws; if no such child
        // exists the field stays null and the pass-through methods below fail.
        mcvCalendar = (MonthCalendarView) findViewById(R.id.mcvCalendar);
        View scheduleList = findViewById(R.id.rlScheduleList);
        // Kept only when the view with that id is a RelativeLayout; otherwise the field stays null
        // until setRlScheduleList sets it.
        if (scheduleList instanceof RelativeLayout) {
            rlScheduleList = (RelativeLayout) scheduleList;
        }
    }

    public MonthCalendarView getMonthCalendar() {
        return mcvCalendar;
    }

    /**
     * 日历下方的列表布局
     */
    public void setRlScheduleList(RelativeLayout rlScheduleList) {
        this.rlScheduleList = rlScheduleList;
    }

    /**
     * 月日历的点击与翻页 (月从 0 开始)
     */
    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        mcvCalendar.setOnCalendarClickListener(onCalendarClickListener);
    }

    /**
     * 给当前显示的月加上有账单的日子
     */
    public void addTaskHints(List<CalendarFillBo> taskHints) {
        mcvCalendar.addTaskHints(taskHints);
    }

    /**
     * 清掉当前显示的月的账单标记
     */
    public void removeTaskHints() {
        mcvCalendar.removeTaskHints();
    }

    /**
     * 清掉所有月的账单标记 (退出登录时)
     */
    public void removeAllHints() {
        mcvCalendar.removeAllHints();
    }
}
