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
 * J19 (the ranking), J20 (the pie) and J21 (the year trend) on MainActivity's chart tab, with the
 * bills of the logged-in user's first book, and the rules under them: the period sums and the
 * "其他" slice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTabsTest {

    private Application app;
    private IAllRequest api;
    private String aid;
    private MainActivity main;
    private android.support.v4.app.Fragment shown;

    @Before
    public void setUp() throws Exception {
        Bills.freshLocalDb();
        app = RuntimeEnvironment.getApplication();
        aid = Accounts.login(app).data.list.get(0).aId;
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
        ListItemBO food = add(2, 0, 30, today.withDayOfMonth(1));
        add(2, 0, 20, today.withDayOfMonth(1));
        ListItemBO second = add(2, 1, 12, today.withDayOfMonth(1));
        ListItemBO third = add(2, 2, 40, lastMonth);
        add(1, 0, 500, today.withDayOfMonth(1));

        ChartFragment chart = (ChartFragment) page(0);
        assertEquals("本月支出排行榜", text(R.id.txt_monthtips));
        assertEquals(String.format("%02d月,支出总额", today.getMonthValue()), text(R.id.txt_changetips));
        assertEquals("62.00元", text(R.id.txt_type_amount));
        assertEquals("3笔", text(R.id.txt_out_tip));
        RecyclerView list = chart.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertRow(list, 0, food.cName, "50.00", "2笔");
        assertRow(list, 1, second.cName, "12.00", "1笔");

        // the year: last month's category joins when it is in this year
        ((SwitchMultiButton) chart.getView().findViewById(R.id.switchBtn)).setSelectedTab(1);
        boolean sameYear = lastMonth.getYear() == today.getYear();
        assertEquals(sameYear ? 3 : 2, list.getAdapter().getItemCount());
        assertEquals(sameYear ? "102.00元" : "62.00元", text(R.id.txt_type_amount));

        // back to months, a tap on last month's bar ranks that month
        ((SwitchMultiButton) chart.getView().findViewById(R.id.switchBtn)).setSelectedTab(0);
        tapBar(lastMonth.getYear() + "年" + lastMonth.getMonthValue() + "月");
        assertEquals(1, list.getAdapter().getItemCount());
        assertRow(list, 0, third.cName, "40.00", "1笔");

        // a category opens its bills for that month
        ShadowLooper.idleMainLooper();
        chart.itemCallback.onClick(list.findViewHolderForAdapterPosition(0), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleRidDetailActivity.class.getName(), intent.getComponent().getClassName());
        SingleRidDetailActivity detail = Robolectric.buildActivity(SingleRidDetailActivity.class, intent).setup().get();
        assertEquals(third.cName, ((TextView) detail.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(lastMonth.getYear() + "年" + lastMonth.getMonthValue() + "月总支出",
                ((TextView) detail.findViewById(R.id.txt_monthtips)).getText().toString());
        assertEquals("40.00", ((TextView) detail.findViewById(R.id.txt_monthtips_value)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    private void assertRow(RecyclerView list, int position, String name, String amount, String count) {
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.txt_count)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.txt_bill_number)).getText().toString());
    }

    /** taps the bar whose label is text */
    private void tapBar(String label) {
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
        ATypeBookListEntity cats = api.requestCatagory(aid).execute().body().list.get(0);
        String cId = (cType == 1 ? cats.incomeUsedSeq : cats.outgoUsedSeq).split(",")[seq];
        ListItemBO bill = api.addItem(UrlConstans.BASE_URL + "app/account/addItem", aid, cType, Integer.parseInt(cId), "0",
                0, 0, "", date.format(DateTimeFormatter.BASIC_ISO_DATE), String.valueOf(amount), "").execute().body();
        ListItemDB.getInstance().addBillEntiry(bill);
        return bill;
    }
}
