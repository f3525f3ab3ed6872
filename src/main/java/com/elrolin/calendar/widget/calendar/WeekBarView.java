/*
 * Draws one row of weekday labels from the calendar_week string array, one label per equal-width
 * column, centred both ways. Text colour and size come from the WeekBarView attributes, with
 * color_999999 and 12sp as defaults.
 */
package com.elrolin.calendar.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elrolin.calendar.library.R;

/**
 * 月日历上方的星期栏: 日 一 二 三 四 五 六, 与 MonthView 的列对齐
 */
public class WeekBarView extends View {

    private final Paint mPaint;
    private final String[] mWeekString;

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeekBarView);
        int textColor = array.getColor(R.styleable.WeekBarView_week_text_color, getResources().getColor(R.color.color_999999));
        float textSize = array.getDimension(R.styleable.WeekBarView_week_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        array.recycle();
        mWeekString = getResources().getStringArray(R.array.calendar_week);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The column count follows the array length, so the labels line up with a seven-column
        // grid only when the array has seven entries.
        float columnSize = getWidth() / (float) mWeekString.length;
        // ascent is negative and descent positive, so taking their half-sum off the mid-height
        // puts the text's visual centre on the middle line; e.g. ascent -11 and descent 3 give a
        // baseline of height / 2 + 4.
        float baseline = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < mWeekString.length; i++) {
            canvas.drawText(mWeekString[i], i * columnSize + columnSize / 2, baseline, mPaint);
        }
    }
}
