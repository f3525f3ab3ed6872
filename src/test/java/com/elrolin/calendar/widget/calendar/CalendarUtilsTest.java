package com.elrolin.calendar.widget.calendar;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.CalendarFillBo;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar screen's rules: month lengths and first weekdays, the 7 x 6 month grid running
 * into the months on either side, bill marks on the right days, and what a day click reports
 * (months zero-based, as CalendarFragment expects).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarUtilsTest {

    private Application app;
    private ScheduleLayout schedule;
    private MonthCalendarView calendar;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void monthLengthsFirstWeekdaysAndMonthSpans() {
        // months are zero-based: 1 is February
        assertEquals(29, CalendarUtils.getMonthDays(2024, 1));
        assertEquals(28, CalendarUtils.getMonthDays(2023, 1));
        assertEquals(28, CalendarUtils.getMonthDays(1900, 1));
        assertEquals(29, CalendarUtils.getMonthDays(2000, 1));
        assertEquals(31, CalendarUtils.getMonthDays(2024, 0));
        assertEquals(30, CalendarUtils.getMonthDays(2024, 3));
        assertEquals(30, CalendarUtils.getMonthDays(2024, 10));
        assertEquals(31, CalendarUtils.getMonthDays(2024, 11));

        // 0 is Sunday: 1 Feb 2024 was a Thursday, 1 Jan 2023 a Sunday, 1 Dec 2025 a Monday
        assertEquals(4, CalendarUtils.getFirstDayWeek(2024, 1));
        assertEquals(0, CalendarUtils.getFirstDayWeek(2023, 0));
        assertEquals(1, CalendarUtils.getFirstDayWeek(2025, 11));
        assertEquals(6, CalendarUtils.getFirstDayWeek(2024, 5));

        // months from a start to an end, across year ends
        assertEquals(146, CalendarUtils.getMonthsAgo(2012, 1, 2024, 3));
        assertEquals(3, CalendarUtils.getMonthsAgo(2023, 11, 2024, 2));
        assertEquals(0, CalendarUtils.getMonthsAgo(2024, 5, 2024, 5));
        assertEquals(-2, CalendarUtils.getMonthsAgo(2024, 1, 2023, 11));
    }

    @Test
    public void clickingADayReportsItsDateAndDaysOfTheNeighbouringMonthsTurnThePage() {
        // February 2024 starts on Thursday (column 4) and has 29 days: the first row opens with
        // 28-31 January, and 1-9 March follow the 29th in rows 5 and 6.
        show(2024, 1, 10);
        clickCell(2, 4);
        assertEquals(Arrays.asList("click 2024-1-15"), events);

        show(2024, 1, 10);
        clickCell(0, 0);
        assertEquals(Arrays.asList("page 2024-0-28", "click 2024-0-28"), events);
        assertEquals(mcvPosition(2024, 1) - 1, calendar.getCurrentItem());

        show(2024, 1, 10);
        clickCell(4, 5);
        assertEquals(Arrays.asList("page 2024-2-1", "click 2024-2-1"), events);

        // December 2023 starts on Friday: the cell after the 31st is 1 January of the next year
        show(2023, 11, 5);
        clickCell(5, 1);
        assertEquals(Arrays.asList("page 2024-0-1", "click 2024-0-1"), events);
    }

    @Test
    public void turningTheMonthKeepsTheSelectedDayWithinTheNewMonth() {
        // CalendarFragment's next/previous buttons pass the new month and day 0
        show(2024, 0, 31);
        calendar.onClickNextMonth(2024, 1, 0);
        assertEquals(Arrays.asList("page 2024-1-29"), events);

        show(2024, 0, 31);
        calendar.onClickLastMonth(2023, 11, 0);
        assertEquals(Arrays.asList("page 2023-11-31"), events);

        // the year/month picker gives one-based months
        show(2024, 0, 31);
        calendar.jump2DecByIndex(2012, 2, 2023, 4);
        assertEquals(Arrays.asList("page 2023-3-30"), events);
    }

    @Test
    public void billMarksShowOnTheirDaysOfTheMonthTheyWereAddedFor() {
        show(2024, 1, 10);
        schedule.addTaskHints(Arrays.asList(hint(3), hint(29)));
        // cells 6 and 32 hold 3 and 29 February; 1 January and 3 March (cells 0 and 35) stay unmarked
        assertEquals(Arrays.asList(6, 32), markedCells());

        // the marks belong to February: March shows none, February still shows them
        calendar.setCurrentSelectYearMonth(2024, 2, 10);
        layout();
        assertEquals(new ArrayList<Integer>(), markedCells());
        calendar.setCurrentSelectYearMonth(2024, 1, 10);
        layout();
        assertEquals(Arrays.asList(6, 32), markedCells());

        schedule.removeTaskHints();
        assertEquals(new ArrayList<Integer>(), markedCells());
    }

    /** shows layout_schedule in an activity at the given date (zero-based month), events cleared */
    private void show(int year, int month, int day) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        schedule = (ScheduleLayout) LayoutInflater.from(activity).inflate(R.layout.layout_schedule, null);
        calendar = schedule.getMonthCalendar();
        activity.setContentView(schedule);
        calendar.setCurrentSelectYearMonth(year, month, day);
        layout();
        events.clear();
        schedule.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                events.add("click " + year + "-" + month + "-" + day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                events.add("page " + year + "-" + month + "-" + day);
            }
        });
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float cellWidth() {
        return calendar.getWidth() / 7f;
    }

    private float cellHeight() {
        return calendar.getHeight() / 6f;
    }

    private void clickCell(int row, int column) {
        float x = column * cellWidth() + cellWidth() / 2;
        float y = row * cellHeight() + cellHeight() / 2;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int mcvPosition(int year, int month) {
        // the pager holds today's month in its middle page
        java.util.Calendar today = java.util.Calendar.getInstance();
        return calendar.getAdapter().getCount() / 2
                + CalendarUtils.getMonthsAgo(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), year, month);
    }

    /** the grid cells (row * 7 + column) of the shown month that hold a pixel of the mark colour */
    private List<Integer> markedCells() {
        Bitmap bitmap = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the pager's own scroll picks the shown page, as its parent would apply it
        canvas.translate(-calendar.getScrollX(), 0);
        calendar.draw(canvas);
        int markColor = app.getResources().getColor(R.color.holiday_text_color);
        List<Integer> cells = new ArrayList<>();
        for (int cell = 0; cell < 42; cell++) {
            int left = (int) ((cell % 7) * cellWidth());
            int top = (int) ((cell / 7) * cellHeight());
            search:
            for (int x = left; x < left + (int) cellWidth(); x++) {
                for (int y = top; y < top + (int) cellHeight(); y++) {
                    if (bitmap.getPixel(x, y) == markColor) {
                        cells.add(cell);
                        break search;
                    }
                }
            }
        }
        return cells;
    }

    private static CalendarFillBo hint(int day) {
        CalendarFillBo bo = new CalendarFillBo();
        bo.tagDay = day;
        bo.outTotal = "12.5";
        return bo;
    }
}
