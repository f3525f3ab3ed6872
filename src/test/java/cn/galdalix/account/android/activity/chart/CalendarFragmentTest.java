/*
 * Runs the calendar tab inside MainActivity with the first book of a freshly logged-in user. setUp
 * empties the local store and keeps that book's aId. Each test seeds bills and then calls open,
 * which builds MainActivity, waits until AidHolderViewModel holds the book, switches to tag 4 and
 * keeps the CalendarFragment. Checks read the fragment's calendarFillBoList, compared by toString
 * against strings built by mark, and the header texts through text. One test covers a day's
 * totals, a row tap and recording a bill for yesterday; the other moves between January and
 * February 2024 and back to today.
 */
package cn.galdalix.account.android.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.bill.BillDetailActivity;
import cn.galdalix.account.android.activity.bill.Touches;
import cn.galdalix.account.android.activity.notebook.NoteBookActivity;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.constant.FragmentConstant;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.CalendarFillBo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The calendar tab (SwitchByTag(4)) with each day's income and expense marks, the chosen day's
 * bills and totals, a row opening the bill detail and a bill added for the chosen day; and the rule
 * under it: marks stay with their month across its end, January stays chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * app and aid are set by setUp; controller and calendar are set by open and used for the rest
     * of the test.
     */
    private Application app;
    private String aid;
    private ActivityController<MainActivity> controller;
    private CalendarFragment calendar;

    @Before
    public void setUp() throws Exception {
        Bills.freshLocalDb();
        app = RuntimeEnvironment.getApplication();
        // aid is the first book in the login answer's list, the one the main screen is expected to
        // settle on.
        aid = Accounts.login(app).data.list.get(0).aId;
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void marksDaysShowsTheChosenDayAndAddsABillForYesterday() throws Exception {
        LocalDate today = LocalDate.now();
        Bills.add(aid, 2, today, 30, "", "");
        Bills.add(aid, 1, today, 100, "", "");
        open();
        // Marks print amounts as doubles (30.0), while the headers use two decimals; 100 - 30
        // gives the 70.00 day balance.
        assertEquals("[" + mark(today.getDayOfMonth(), "30.0", "100.0") + "]", calendar.calendarFillBoList.toString());
        assertEquals("支出：30.00  收入：100.00", text(R.id.txt_inout_display));
        assertEquals("日结：70.00", text(R.id.txt_day_display));
        // Both of today's bills are listed, so the schedule list has 2 rows.
        assertEquals(2, ((RecyclerView) calendar.getView().findViewById(R.id.rvScheduleList)).getAdapter().getItemCount());

        // a row opens the bill detail
        calendar.itemCallback.onClick(null, 0);
        assertEquals(BillDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // yesterday on the grid: no bills; the add button records one for that day
        LocalDate yesterday = today.minusDays(1);
        MonthCalendarView grid = calendar.getView().findViewById(R.id.mcvCalendar);
        // On the first of a month, yesterday belongs to the previous month and needs the grid's
        // last-month handler; months are passed zero-based, hence getMonthValue() - 1.
        if (yesterday.getMonth() == today.getMonth()) {
            grid.onClickThisMonth(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        } else {
            grid.onClickLastMonth(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        }
        // line_place_holder is the view shown when the chosen day has no bills.
        assertEquals(View.VISIBLE, calendar.getView().findViewById(R.id.line_place_holder).getVisibility());
        calendar.getView().findViewById(R.id.img_add_task).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteBookActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is built into a real NoteBookActivity so the bill is recorded through
        // its own screen.
        NoteBookActivity record = Robolectric.buildActivity(NoteBookActivity.class, intent).setup().get();
        // The calculator field is waited for, given the amount 8, and txt_add_item then saves the
        // bill and finishes the screen.
        Waits.until(() -> record.findViewById(R.id.edt_caculator) != null);
        ((EditText) record.findViewById(R.id.edt_caculator)).setText("8");
        record.findViewById(R.id.txt_add_item).performClick();
        Waits.until(record::isFinishing);

        // Pause and resume make the fragment reload while yesterday stays chosen, so the header
        // shows 8.00 out and 0.00 in.
        controller.pause().resume();
        // Today's mark may be in the list too, so only marks on yesterday's day number are
        // compared; a side with no bills prints as 0, not 0.0.
        assertEquals("[" + mark(yesterday.getDayOfMonth(), "8.0", "0") + "]", marksOf(yesterday.getDayOfMonth()));
        assertEquals("支出：8.00  收入：0.00", text(R.id.txt_inout_display));
        // The local table is checked too: the day query for yesterday returns the new bill first,
        // with amount 8.
        ListItemBO bill = ListItemDB.getInstance().queryDayInOutAmount(aid, yesterday.getYear(), yesterday.getMonthValue(),
                yesterday.getDayOfMonth()).get(0);
        assertEquals(8, bill.amount, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the month title takes its real width on the bar
    public void marksStayWithTheirMonthAcrossItsEndAndJanuaryStaysChosen() throws Exception {
        // An expense of 12 on 31 January and an income of 7 on 1 February straddle the month end,
        // and each month must show only its own mark.
        Bills.add(aid, 2, LocalDate.of(2024, 1, 31), 12, "", "");
        Bills.add(aid, 1, LocalDate.of(2024, 2, 1), 7, "", "");
        open();

        // the year-month picker to January 2024
        calendar.getView().findViewById(R.id.line_calendar_pop).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(2024);
        wheels.get(1).setValue(1);
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals("2024年一月", text(R.id.txt_current_selected_month));
        assertEquals("[" + mark(31, "12.0", "0") + "]", calendar.calendarFillBoList.toString());

        // 下月 stands whole beside the month, apart from 今天, so a finger on it reaches it
        assertTrue(calendar.getView().findViewById(R.id.img_next_month).getRight()
                <= calendar.getView().findViewById(R.id.img_quick_today).getLeft());
        // tapOnBar sends a real touch to the button's centre, so it only counts when nothing else
        // on the bar takes that point, which the bounds check above guards.
        tapOnBar(R.id.img_next_month);
        assertEquals("2024年二月", text(R.id.txt_current_selected_month));
        // February's mark has 0 out and 7.0 in, with nothing carried over from 31 January.
        assertEquals("[" + mark(1, "0", "7.0") + "]", calendar.calendarFillBoList.toString());

        tapOnBar(R.id.img_pre_month);
        // After going back and a pause-resume, January is still shown with its own mark instead of
        // resetting to the current month.
        controller.pause().resume();
        assertEquals("2024年一月", text(R.id.txt_current_selected_month));
        assertEquals("[" + mark(31, "12.0", "0") + "]", calendar.calendarFillBoList.toString());

        tapOnBar(R.id.img_quick_today);
        LocalDate today = LocalDate.now();
        // The title is the year followed by the month's entry in the calendar_month array, indexed
        // from 0.
        assertEquals(today.getYear() + "年" + app.getResources().getStringArray(R.array.calendar_month)[today.getMonthValue() - 1],
                text(R.id.txt_current_selected_month));
    }

    /** the calendar tab, opened as the bill tab's txt_calendar does, once the bill tab has settled the book */
    private void open() throws Exception {
        // setup runs create to resume; SwitchByTag(4) is only called after the view model holds
        // the book, and the fragment is then waited for until it is added and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Waits.until(() -> aid.equals(ViewModelProviders.of(main).get(AidHolderViewModel.class).getCurrentAid()));
        main.SwitchByTag(4);
        Waits.until(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_CALENDER) != null
                && main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_CALENDER).isVisible());
        calendar = (CalendarFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_CALENDER);
        // A final idle lets the fragment's first load post its results before the test reads them.
        ShadowLooper.idleMainLooper();
    }

    /** a finger's tap in the middle of a button on the calendar's top bar, which reaches the view drawn there */
    private void tapOnBar(int id) {
        View button = calendar.getView().findViewById(id);
        Touches.tap(button, button.getWidth() / 2f, button.getHeight() / 2f);
    }

    /**
     * Keeps the marks on that day number in list order and prints them like the whole list, so the
     * result compares with a bracketed mark(...).
     */
    private String marksOf(int day) {
        List<CalendarFillBo> marks = new ArrayList<>();
        for (CalendarFillBo mark : calendar.calendarFillBoList) {
            if (mark.tagDay == day) marks.add(mark);
        }
        return marks.toString();
    }

    private static String mark(int day, String out, String in) {
        // This string must match CalendarFillBo's toString exactly, including field names and
        // order.
        return "CalendarFillBo{tagDay=" + day + ", outTotal=" + out + ", inputTotal=" + in + "}";
    }

    private String text(int id) {
        return ((TextView) calendar.getView().findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk gathering NumberPickers in child order, so index 0 is the first wheel in
     * the dialog.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }
}
