/*
 * Draws one month as a grid of 7 columns by 6 rows starting on Sunday and turns a tap into a day.
 * onDraw and doClickAction share the same cell arithmetic: cell index minus the weekday of the
 * 1st, plus one, gives the day, and values below 1 or above the month length fall into the
 * previous or next month. A tap inside the month selects the day and reports onClickThisMonth; a
 * tap on a neighbour cell reports onClickLastMonth or onClickNextMonth with that month's year,
 * month and day. The owner pushes state in through setSelectDay and setTaskHints, each of which
 * redraws.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.schedule.CalendarFillBo;

import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日期格: 7 列 6 行, 自星期日起; 首行空出的格子是上个月的末几日, 月末之后的格子是下个月的头几日.
 * 画出各日、选中日 (实心圆)、今日, 以及有账单的日子下方的小圆点.
 */
public class MonthView extends View {

    /**
     * 42 cells fit every month: at most 6 leading cells plus 31 days is 37.
     */
    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;

    private final int mYear;
    private final int mMonth;
    /**
     * 本月选中的日, 0 为本月无选中
     */
    private int mSelDay;
    /**
     * 下标为日: 该日有账单
     */
    private final boolean[] mHintDays = new boolean[32];

    /**
     * One Paint serves every circle and label, so each draw step sets its colour first.
     */
    private Paint mPaint;
    private int mNormalDayColor;
    private int mSelectDayColor;
    private int mSelectBGColor;
    private int mSelectBGTodayColor;
    private int mCurrentDayColor;
    private int mLastOrNextMonthTextColor;
    private int mHintCircleColor;
    private float mDaySize;
    private float mHintRadius;
    private boolean mIsShowHint;
    private boolean mIsShowSelectCircle;

    /**
     * Touch-down point, kept so ACTION_UP can tell a tap from a drag.
     */
    private int mDownX;
    private int mDownY;
    private final int mTouchSlop;
    private OnMonthClickListener mDateClickListener;

    /**
     * @param array MonthCalendarView 的属性, 可为 null (取默认值)
     * @param month 月, 从 0 开始
     */
    public MonthView(Context context, TypedArray array, int year, int month) {
        super(context);
        mYear = year;
        mMonth = month;
        // The system touch slop is the largest movement still counted as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initAttrs(array);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mDaySize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initAttrs(TypedArray array) {
        Resources res = getResources();
        // Resource colours and sizes are the defaults; a non-null array overrides each one. today
        // and selectBGToday read the same colour resource.
        int normal = res.getColor(R.color.text575471);
        int selectText = Color.WHITE;
        int selectBG = res.getColor(R.color.select_circle_color);
        int selectBGToday = res.getColor(R.color.mSelectBGTodayColor);
        int today = res.getColor(R.color.mSelectBGTodayColor);
        int lastOrNext = res.getColor(R.color.ACA9BC);
        int hint = res.getColor(R.color.holiday_text_color);
        float daySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                res.getInteger(R.integer.calendar_text_size), res.getDisplayMetrics());
        if (array != null) {
            mNormalDayColor = array.getColor(R.styleable.MonthCalendarView_month_normal_text_color, normal);
            mSelectDayColor = array.getColor(R.styleable.MonthCalendarView_month_selected_text_color, selectText);
            mSelectBGColor = array.getColor(R.styleable.MonthCalendarView_month_selected_circle_color, selectBG);
            mSelectBGTodayColor = array.getColor(R.styleable.MonthCalendarView_month_selected_circle_today_color, selectBGToday);
            mCurrentDayColor = array.getColor(R.styleable.MonthCalendarView_month_today_text_color, today);
            mLastOrNextMonthTextColor = array.getColor(R.styleable.MonthCalendarView_month_last_or_next_month_text_color, lastOrNext);
            mHintCircleColor = array.getColor(R.styleable.MonthCalendarView_month_hint_circle_color, hint);
            mDaySize = array.getDimension(R.styleable.MonthCalendarView_month_day_text_size, daySize);
            mIsShowHint = array.getBoolean(R.styleable.MonthCalendarView_month_show_task_hint, true);
            mIsShowSelectCircle = array.getBoolean(R.styleable.MonthCalendarView_month_show_select_circle, true);
        } else {
            mNormalDayColor = normal;
            mSelectDayColor = selectText;
            mSelectBGColor = selectBG;
            mSelectBGTodayColor = selectBGToday;
            mCurrentDayColor = today;
            mLastOrNextMonthTextColor = lastOrNext;
            mHintCircleColor = hint;
            mDaySize = daySize;
            mIsShowHint = true;
            mIsShowSelectCircle = true;
        }
        // The hint dot radius is always 2dp and is not read from the attributes.
        mHintRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float columnSize = getWidth() / (float) NUM_COLUMNS;
        float rowSize = getHeight() / (float) NUM_ROWS;
        // 85% of half the smaller cell side keeps the circle inside its cell with a small margin;
        // e.g. cells 100 by 80 give a radius of 34.
        float radius = Math.min(columnSize, rowSize) / 2 * 0.85f;
        int firstWeek = CalendarUtils.getFirstDayWeek(mYear, mMonth);
        int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
        // January (0) wraps to December (11) of the year before.
        int lastMonthDays = CalendarUtils.getMonthDays(mMonth == 0 ? mYear - 1 : mYear, mMonth == 0 ? 11 : mMonth - 1);
        int todayDay = getTodayDay();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Same centring as the week bar: drawing at cy plus this offset puts the text's visual
        // middle on the cell centre.
        float textOffset = -(fm.ascent + fm.descent) / 2;

        for (int cell = 0; cell < NUM_COLUMNS * NUM_ROWS; cell++) {
            float cx = (cell % NUM_COLUMNS) * columnSize + columnSize / 2;
            float cy = (cell / NUM_COLUMNS) * rowSize + rowSize / 2;
            // E.g. when the 1st is a Wednesday, firstWeek is 3: cell 0 gives day -2 and cell 3
            // gives day 1.
            int day = cell - firstWeek + 1;
            if (day < 1 || day > monthDays) {
                // 上个月的末几日 / 下个月的头几日
                int shown = day < 1 ? lastMonthDays + day : day - monthDays;
                mPaint.setColor(mLastOrNextMonthTextColor);
                canvas.drawText(String.valueOf(shown), cx, cy + textOffset, mPaint);
                continue;
            }
            // With mIsShowSelectCircle false the selected day is drawn like any other, text colour
            // included.
            boolean selected = day == mSelDay && mIsShowSelectCircle;
            if (selected) {
                mPaint.setColor(day == todayDay ? mSelectBGTodayColor : mSelectBGColor);
                canvas.drawCircle(cx, cy, radius, mPaint);
                mPaint.setColor(mSelectDayColor);
            } else {
                mPaint.setColor(day == todayDay ? mCurrentDayColor : mNormalDayColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mPaint);
            // day is between 1 and monthDays here, so it stays inside the 32-slot array.
            if (mIsShowHint && mHintDays[day]) {
                // On a selected day the dot takes the selected text colour so it shows against the
                // filled circle.
                mPaint.setColor(selected ? mSelectDayColor : mHintCircleColor);
                // The dot sits 0.9 times the text size below the cell centre.
                canvas.drawCircle(cx, cy + mDaySize * 0.9f, mHintRadius, mPaint);
            }
        }
    }

    /**
     * 今日在本月的日, 本月不含今日时为 0
     */
    private int getTodayDay() {
        Calendar calendar = Calendar.getInstance();
        // Read on each draw, so a page left open over midnight moves its today mark at the next
        // redraw.
        if (calendar.get(Calendar.YEAR) == mYear && calendar.get(Calendar.MONTH) == mMonth) {
            return calendar.get(Calendar.DATE);
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Both axes must move less than the touch slop; a longer move counts as a drag and
                // selects nothing.
                if (Math.abs(upX - mDownX) < mTouchSlop && Math.abs(upY - mDownY) < mTouchSlop) {
                    performClick();
                    // The midpoint of the down and up points is taken as the tap point.
                    doClickAction((upX + mDownX) / 2, (upY + mDownY) / 2);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void doClickAction(int x, int y) {
        // Guards the divisions below while the view has no size yet.
        if (getWidth() == 0 || getHeight() == 0) return;
        // Clamping keeps an edge tap in range, e.g. x equal to the width would otherwise give
        // column 7.
        int column = Math.min(Math.max(x * NUM_COLUMNS / getWidth(), 0), NUM_COLUMNS - 1);
        int row = Math.min(Math.max(y * NUM_ROWS / getHeight(), 0), NUM_ROWS - 1);
        int day = row * NUM_COLUMNS + column - CalendarUtils.getFirstDayWeek(mYear, mMonth) + 1;
        int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
        // E.g. with the 1st on a Wednesday, a tap on cell 1 gives day -1; after a 30-day previous
        // month that reports day 29, matching what onDraw shows there.
        if (day < 1) {
            int lastYear = mMonth == 0 ? mYear - 1 : mYear;
            int lastMonth = mMonth == 0 ? 11 : mMonth - 1;
            if (mDateClickListener != null) {
                mDateClickListener.onClickLastMonth(lastYear, lastMonth, CalendarUtils.getMonthDays(lastYear, lastMonth) + day);
            }
        } else if (day > monthDays) {
            int nextYear = mMonth == 11 ? mYear + 1 : mYear;
            int nextMonth = mMonth == 11 ? 0 : mMonth + 1;
            if (mDateClickListener != null) {
                mDateClickListener.onClickNextMonth(nextYear, nextMonth, day - monthDays);
            }
        } else {
            // Selected here before the listener runs; the owner then rebinds the same day, which
            // setSelectDay ignores.
            setSelectDay(day);
            if (mDateClickListener != null) {
                mDateClickListener.onClickThisMonth(mYear, mMonth, day);
            }
        }
    }

    /**
     * 选中本月的某日, 0 为取消选中
     */
    public void setSelectDay(int day) {
        // Redraws only when the day actually changes.
        if (mSelDay != day) {
            mSelDay = day;
            invalidate();
        }
    }

    /**
     * 本月有账单的日子; null 为清空
     */
    public void setTaskHints(List<CalendarFillBo> hints) {
        // All flags are reset first, so each call replaces the hints rather than adding to them.
        for (int i = 0; i < mHintDays.length; i++) {
            mHintDays[i] = false;
        }
        if (hints != null) {
            for (CalendarFillBo hint : hints) {
                // Null entries and any tagDay outside 1 to 31 are skipped.
                if (hint != null && hint.tagDay > 0 && hint.tagDay < mHintDays.length) {
                    mHintDays[hint.tagDay] = true;
                }
            }
        }
        invalidate();
    }

    public void setOnDateClickListener(OnMonthClickListener dateClickListener) {
        mDateClickListener = dateClickListener;
    }

}
