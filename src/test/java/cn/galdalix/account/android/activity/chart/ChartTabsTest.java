/*
 * Exercises the chart tab's three pages inside MainActivity: the ranking (ChartFragment), the pie
 * (PieFragment) and the trend (TendencyFragment). Bills are recorded on the server and in the
 * local table through add. page builds MainActivity anew, switches to the chart tab and a page
 * index, and keeps the visible page in shown, which text and tapBar read from. Expected totals
 * follow from the seeded amounts and dates, several of them relative to today so the checks hold
 * in any month. The pie's slices and the trend's year popup are private and are read by
 * reflection.
 */
package cn.galdalix.account.android.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.bill.MonthBillDetailActivity;
import cn.galdalix.account.android.activity.bill.SingleRidDetailActivity;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.SwitchMultiButton;
import cn.galdalix.account.android.widget.piechart.CircleStatisticalView;
import cn.galdalix.account.android.widget.piechart.StatisticalItem;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.constant.FragmentConstant;
import com.component.constant.UrlConstans;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.ListItemBO;
import com.component.network.IAllRequest;
import com.component.widget.NavigationTabStrip;
import com.telrera.retrofit.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The ranking, the pie and the year trend on MainActivity's chart tab, with the
 * bills of the logged-in user's first book, and the rules under them: the period sums and the
 * "其他" slice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTabsTest {

    private Application app;
    private IAllRequest api;
    private String aid;
    private MainActivity main;
    /**
     * shown is the page last opened by page; text and tapBar read from it, so page must run before
     * either.
     */
    private android.support.v4.app.Fragment shown;

    @Before
    public void setUp() throws Exception {
        Bills.freshLocalDb();
        app = RuntimeEnvironment.getApplication();
        aid = Accounts.login(app).data.list.get(0).aId;
        // api is what add uses to read the book's categories and record bills on the server.
        api = HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void ranksAMonthsExpensesThenTheYearAndOpensACategorysBills() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.withDayOfMonth(1).minusMonths(1);
        // This month: expenses of 30 and 20 in category 0 and 12 in category 1, plus a 500 income;
        // last month: 40 in category 2.
        ListItemBO food = add(2, 0, 30, today.withDayOfMonth(1));
        add(2, 0, 20, today.withDayOfMonth(1));
        ListItemBO second = add(2, 1, 12, today.withDayOfMonth(1));
        ListItemBO third = add(2, 2, 40, lastMonth);
        add(1, 0, 500, today.withDayOfMonth(1));

        ChartFragment chart = (ChartFragment) page(0);
        assertEquals("本月支出排行榜", text(R.id.txt_monthtips));
        assertEquals(String.format("%02d月,支出总额", today.getMonthValue()), text(R.id.txt_changetips));
        // 62.00 is 30 + 20 + 12, this month's three expenses; the 500 income and last month's 40
        // are left out.
        assertEquals("62.00元", text(R.id.txt_type_amount));
        assertEquals("3笔", text(R.id.txt_out_tip));
        RecyclerView list = chart.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows rank categories by amount, so category 0 with 50 over two bills comes before
        // category 1 with 12 over one.
        assertRow(list, 0, food.cName, "50.00", "2笔");
        assertRow(list, 1, second.cName, "12.00", "1笔");

        // the year: last month's category joins when it is in this year
        ((SwitchMultiButton) chart.getView().findViewById(R.id.switchBtn)).setSelectedTab(1);
        // The year page adds last month's 40 only when last month falls in this year, giving
        // 102.00 over three categories; in January it stays 62.00 over two.
        boolean sameYear = lastMonth.getYear() == today.getYear();
        assertEquals(sameYear ? 3 : 2, list.getAdapter().getItemCount());
        assertEquals(sameYear ? "102.00元" : "62.00元", text(R.id.txt_type_amount));

        // back to months, a tap on last month's bar ranks that month
        ((SwitchMultiButton) chart.getView().findViewById(R.id.switchBtn)).setSelectedTab(0);
        // Bars are labelled as year年month月 with no zero padding.
        tapBar(lastMonth.getYear() + "年" + lastMonth.getMonthValue() + "月");
        assertEquals(1, list.getAdapter().getItemCount());
        assertRow(list, 0, third.cName, "40.00", "1笔");

        // a category opens its bills for that month
        ShadowLooper.idleMainLooper();
        // The callback receives the row's holder and position 0, and opens that category's bills
        // for the month last tapped.
        chart.itemCallback.onClick(list.findViewHolderForAdapterPosition(0), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleRidDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is built into a real SingleRidDetailActivity to check its title, its month
        // header and the 40.00 total.
        SingleRidDetailActivity detail = Robolectric.buildActivity(SingleRidDetailActivity.class, intent).setup().get();
        assertEquals(third.cName, ((TextView) detail.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(lastMonth.getYear() + "年" + lastMonth.getMonthValue() + "月总支出",
                ((TextView) detail.findViewById(R.id.txt_monthtips)).getText().toString());
        assertEquals("40.00", ((TextView) detail.findViewById(R.id.txt_monthtips_value)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    /** the pie: the top six categories and one "其他" slice for the rest; the sub-category toggle and an empty month */
    @Test
    public void pieShowsTheTopSixAndOtherAndEmptiesForAMonthWithoutBills() throws Exception {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Seven categories totalling 500: 100 is 20%, the sixth (50) is 10%, and the seventh's 50
        // becomes the 10% 其他 slice, so there are seven slices.
        int[] amounts = {100, 90, 80, 70, 60, 50, 50};
        ListItemBO[] bills = new ListItemBO[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            // Each bill uses a different category, seq 0 to 6, so add needs at least seven used
            // expense categories in the book.
            bills[i] = add(2, i, amounts[i], first);
        }
        PieFragment pie = (PieFragment) page(1);
        List<StatisticalItem> slices = slices(pie);
        assertEquals(7, slices.size());
        assertEquals("20% " + bills[0].cName, slices.get(0).getTopMarkText());
        assertEquals(0.2f, slices.get(0).getPercent(), 0.001f);
        assertEquals("10% " + bills[5].cName, slices.get(5).getTopMarkText());
        assertEquals("10% 其他", slices.get(6).getTopMarkText());
        assertEquals(0.1f, slices.get(6).getPercent(), 0.001f);

        // sub-categories, then a month without bills: no rows and no pie
        pie.getView().findViewById(R.id.ll_sub_category).performClick();
        assertEquals("子类", text(R.id.txtype));
        // txt_changetips opens the year-month dialog; January 2012 has no bills, so the list and
        // pie end empty, and this tip shows the month unpadded where the ranking pads it.
        pie.getView().findViewById(R.id.txt_changetips).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(2012);
        wheels.get(1).setValue(1);
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals("1月,支出总额", text(R.id.txt_changetips));
        assertEquals(0, ((RecyclerView) pie.getView().findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals(0, slices(pie).size());
    }

    /** the year trend: months with income and expense, the line chart, the year popup, a month's bills */
    @Test
    public void trendShowsTheYearsMonthsAndOpensAMonth() throws Exception {
        LocalDate today = LocalDate.now();
        add(2, 0, 30, today.withDayOfMonth(1));
        add(1, 0, 500, today.withDayOfMonth(1));
        add(2, 1, 40, LocalDate.of(today.getYear() - 1, 3, 15));

        TendencyFragment trend = (TendencyFragment) page(2);
        assertEquals(today.getYear() + "年", text(R.id.txt_display_year));
        // This year has 30 out and 500 in, so the balance is 470; last year's March 40 is left
        // out.
        assertEquals("￥30", text(R.id.txt_total_out));
        assertEquals("￥500", text(R.id.txt_total_input));
        assertEquals("￥470", text(R.id.txt_total));
        RecyclerView months = trend.getView().findViewById(R.id.recycler_view_tab);
        // This year lists one row per month so far; row 0 is the current month and shows the
        // 470.00 balance.
        assertEquals(today.getMonthValue(), months.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        View top = months.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(today.getMonthValue() + "月", ((TextView) top.findViewById(R.id.txt_month_value)).getText().toString());
        assertEquals("￥470.00", ((TextView) top.findViewById(R.id.txt_total)).getText().toString());

        // this year's line chart: expense and income by month; the expense box hides its line
        com.github.mikephil.charting.charts.LineChart chart = lineChart(trend, String.valueOf(today.getYear()));
        // Entries are indexed from 0 for January, so the current month is at getMonthValue() - 1;
        // data set 0 is expense and 1 is income.
        int m = today.getMonthValue() - 1;
        assertEquals(30f, chart.getLineData().getDataSets().get(0).getEntryForIndex(m).getY(), 0f);
        assertEquals(500f, chart.getLineData().getDataSets().get(1).getEntryForIndex(m).getY(), 0f);
        // Clicking the expense box hides data set 0.
        trend.getView().findViewById(R.id.txt_output).performClick();
        assertTrue(!chart.getLineData().getDataSets().get(0).isVisible());

        // last year from the popup: twelve months, March opens its bills
        trend.getView().findViewById(R.id.txt_display_year).performClick();
        // The year popup is a private field, so it is read by reflection; the child second from
        // the end is expected to be last year, as the next check confirms.
        Field popup = TendencyFragment.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ViewGroup years = ((android.widget.PopupWindow) popup.get(trend)).getContentView().findViewById(R.id.line_container);
        years.getChildAt(years.getChildCount() - 2).performClick();
        assertEquals((today.getYear() - 1) + "年", text(R.id.txt_display_year));
        assertEquals("￥40", text(R.id.txt_total_out));
        // A past year lists all twelve months.
        assertEquals(12, months.getAdapter().getItemCount());
        // The past year's rows run from December at 0 down to January at 11, so position 9 is
        // March, which the bundle's month 3 confirms.
        trend.itemCallback.onClick(null, 9);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MonthBillDetailActivity.class.getName(), intent.getComponent().getClassName());
        ListItemBO month = (ListItemBO) intent.getExtras().getSerializable("bundle");
        assertEquals("3", month.month);
        assertEquals(String.valueOf(today.getYear() - 1), month.year);
    }

    /** month, year and all-time sums on the ranking, with bills on both sides of a month's and a year's end */
    @Test
    public void periodSumsFollowTheTappedMonthOrYearAndTheWholeBook() throws Exception {
        // Bills sit on both sides of two boundaries: 40 on 31 Dec 2024, 25 on 1 Jan 2025, 15 on 31
        // Jan 2025 and 5 on 1 Feb 2025.
        add(2, 0, 40, LocalDate.of(2024, 12, 31));
        add(2, 1, 25, LocalDate.of(2025, 1, 1));
        add(2, 0, 15, LocalDate.of(2025, 1, 31));
        add(2, 1, 5, LocalDate.of(2025, 2, 1));
        ChartFragment chart = (ChartFragment) page(0);
        SwitchMultiButton periods = chart.getView().findViewById(R.id.switchBtn);

        // January 2025 counts 25 + 15 = 40; the 40 of 31 December and the 5 of 1 February sit just
        // outside it.
        tapBar("2025年1月");
        assertEquals("01月,支出总额", text(R.id.txt_changetips));
        assertEquals("40.00元", text(R.id.txt_type_amount));
        // December 2024 holds only the 40 from its last day.
        tapBar("2024年12月");
        assertEquals("40.00元", text(R.id.txt_type_amount));
        periods.setSelectedTab(1);
        // 2025 sums 25 + 15 + 5 = 45, while 2024 has only its 40.
        tapBar("2025年");
        assertEquals("45.00元", text(R.id.txt_type_amount));
        tapBar("2024年");
        assertEquals("40.00元", text(R.id.txt_type_amount));
        // Tab 2 covers all time: 40 + 25 + 15 + 5 = 85.
        periods.setSelectedTab(2);
        assertEquals("全部,支出总额", text(R.id.txt_changetips));
        assertEquals("85.00元", text(R.id.txt_type_amount));
    }

    @SuppressWarnings("unchecked")
    private static List<StatisticalItem> slices(PieFragment pie) throws Exception {
        // CircleStatisticalView keeps its slices in the private mItems list, read here from the
        // pie's csv view.
        Field items = CircleStatisticalView.class.getDeclaredField("mItems");
        items.setAccessible(true);
        return (List<StatisticalItem>) items.get(pie.getView().findViewById(R.id.csv));
    }

    /**
     * Depth-first walk gathering NumberPickers in child order, so index 0 is the year wheel the
     * test sets first.
     */
    private static void collect(View view, List<android.widget.NumberPicker> wheels) {
        if (view instanceof android.widget.NumberPicker) wheels.add((android.widget.NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    /** the chart on the trend's page for year */
    private static com.github.mikephil.charting.charts.LineChart lineChart(TendencyFragment trend, String year) {
        // Each year of the trend is a child fragment whose arguments carry the year as a string;
        // no match fails the test.
        for (android.support.v4.app.Fragment f : trend.getChildFragmentManager().getFragments()) {
            if (year.equals(f.getArguments().getString("year"))) return f.getView().findViewById(R.id.line_chart);
        }
        throw new AssertionError("no chart for " + year);
    }

    private void assertRow(RecyclerView list, int position, String name, String amount, String count) {
        // findViewHolderForAdapterPosition only returns rows already laid out, hence the idle
        // first.
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.txt_count)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.txt_bill_number)).getText().toString());
    }

    /** taps the bar whose label is text */
    private void tapBar(String label) {
        // Bars may be off screen, so each position is scrolled to and the list is measured at 480
        // px wide and laid out by hand before its holder is looked up; a missing holder is
        // skipped, and no bar with the label fails the test.
        RecyclerView bars = shown.getView().findViewById(R.id.auto_locate_horizontal_view);
        for (int i = 0; i < bars.getAdapter().getItemCount(); i++) {
            bars.scrollToPosition(i);
            bars.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            bars.layout(0, 0, bars.getMeasuredWidth(), bars.getMeasuredHeight());
            RecyclerView.ViewHolder holder = bars.findViewHolderForAdapterPosition(i);
            TextView tv = holder == null ? null : holder.itemView.findViewById(R.id.tv_bar);
            if (tv != null && label.equals(tv.getText().toString())) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no bar " + label);
    }

    /** opens the chart tab's page (0 ranking, 1 pie, 2 trend) once the bill tab has settled the book */
    private android.support.v4.app.Fragment page(int index) throws Exception {
        // A new MainActivity is built on every call and replaces main, so the intent checks read
        // from the activity of the last page opened.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> aid.equals(ViewModelProviders.of(main).get(AidHolderViewModel.class).getCurrentAid()));
        main.findViewById(R.id.tab_chart).performClick();
        Waits.until(() -> main.findViewById(R.id.chart_tabs) != null);
        ((NavigationTabStrip) main.findViewById(R.id.chart_tabs)).setTabIndex(index);
        ChartTabFragment tab = (ChartTabFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_CHART);
        String[] tags = {"ChartRanking", "ChartPie", "ChartTendency"};
        Waits.until(() -> tab.getChildFragmentManager().findFragmentByTag(tags[index]) != null
                && tab.getChildFragmentManager().findFragmentByTag(tags[index]).isVisible());
        shown = tab.getChildFragmentManager().findFragmentByTag(tags[index]);
        return shown;
    }

    /** the text of the view id on the shown chart page */
    private String text(int id) {
        return ((TextView) shown.getView().findViewById(id)).getText().toString();
    }

    /**
     * a bill of the book's seq-th used category of cType (2 expense, 1 income), recorded on the
     * server and kept in the local table as the sync keeps it
     */
    private ListItemBO add(int cType, int seq, double amount, LocalDate date) throws Exception {
        // The book's used category ids come as comma-separated lists; the seq-th entry of the
        // income or expense list is taken, and a seq past the end throws.
        ATypeBookListEntity cats = api.requestCatagory(aid).execute().body().list.get(0);
        String cId = (cType == 1 ? cats.incomeUsedSeq : cats.outgoUsedSeq).split(",")[seq];
        // The date goes as yyyyMMdd (BASIC_ISO_DATE) and the amount as a string; the server's
        // returned bill is then stored in the local table and returned.
        ListItemBO bill = api.addItem(UrlConstans.BASE_URL + "app/account/addItem", aid, cType, Integer.parseInt(cId), "0",
                0, 0, "", date.format(DateTimeFormatter.BASIC_ISO_DATE), String.valueOf(amount), "").execute().body();
        ListItemDB.getInstance().addBillEntiry(bill);
        return bill;
    }
}
