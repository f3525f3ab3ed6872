/*
 * Checks the bill tab's budget and the asset screens against bills made for each test. A bill is
 * added on the server through IAllRequest and the returned record is also stored in the local
 * database, as the sync stores it; the screens under test then read those local copies. setUp
 * empties the local data, clears the cached instances of two DB singletons, logs in a new phone
 * and keeps its first book id. MainActivity is built once per test and reused by openAssets, and
 * each child screen is built from the Intent its parent recorded, with results handed back through
 * receiveResult.
 */
package cn.galdalix.account.android.activity.mineassert;

import cn.galdalix.account.android.Rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.bill.BillFragment;
import cn.galdalix.account.android.activity.bill.MonthBillDetailActivity;
import cn.galdalix.account.android.activity.bill.test.DataAdapter2;
import cn.galdalix.account.android.activity.bill.test.PinnedHeaderExpandableListView;
import cn.galdalix.account.android.activity.budget.BudgetActivity;
import cn.galdalix.account.android.activity.chart.ComFragmentActivity;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.SwitchMultiButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.component.constant.FragmentConstant;
import com.component.constant.UrlConstans;
import com.component.dbdao.AccountInfoDB;
import com.component.dbdao.BudgetBillDB;
import com.component.dbdao.ListItemDB;
import com.component.dbdao.UpdateTimeDB;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.AccountInfoBo;
import com.component.model.db.ListItemBO;
import com.component.network.IAllRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.telrera.retrofit.HttpManager;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The budget, the total assets, a fund account's detail and opening balance, the asset
 * settings with the books counted, and the overall trend, opened from the bill tab, with the figures
 * checked against bills put on the server and kept locally as the sync keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    private Application app;
    /**
     * User preferences where the budget switch, opening amounts and counted books are stored.
     */
    private SpTool sp;
    private String phone;
    private String aid;
    /**
     * Set by startMain; null until then, which is how openAssets knows whether to build it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sp = SpManager.getCommonSp(AppConfig.config.SP_User);
        Bills.freshLocalDb();
        // Clears the static "instance" field of each DB class, so neither carries state over from
        // an earlier test.
        for (Class<?> type : new Class<?>[]{BudgetBillDB.class, UpdateTimeDB.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        phone = Accounts.newPhone();
        // A new phone per test, so server data from other tests is not mixed in.
        aid = Accounts.login(app, phone).data.list.get(0).aId;
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** switch on, default amount, this month's budget, then edit it; the bill tab's balance follows */
    @Test
    public void budgetFromTheBillTab() throws Exception {
        // Type 2 is an expense (see add): 500 spent today.
        add(aid, 2, 500, LocalDate.now(), 1, 1);
        BillFragment bill = startMain();
        main.findViewById(R.id.img_editor).performClick();
        BudgetActivity budget = start(BudgetActivity.class, shadowOf(main).getNextStartedActivity());

        budget.findViewById(R.id.rl_budget_switch).performClick();
        // The switch is stored per book, under "budget_switch" plus the book id.
        assertTrue(sp.getBoolean("budget_switch" + aid, false));
        budget.findViewById(R.id.rl_amount_amount_set).performClick();
        Activity amount = startForResult(budget);
        ((TextView) amount.findViewById(R.id.ed_money)).setText("2500");
        amount.findViewById(R.id.btn_save).performClick();
        returnResult(budget, amount);
        assertEquals("2500", text(budget, R.id.edt_money));

        budget.findViewById(R.id.rl_pudget_date_set).performClick();
        Activity month = startForResult(budget);
        ((TextView) month.findViewById(R.id.edt_money)).setText(".");
        month.findViewById(R.id.tv_save).performClick();
        assertFalse(month.isFinishing());
        ((TextView) month.findViewById(R.id.edt_money)).setText("800");
        month.findViewById(R.id.tv_save).performClick();
        returnResult(budget, month);
        RecyclerView list = budget.findViewById(R.id.recyclerView);
        // One monthly budget row, for the month just set.
        assertEquals(1, list.getAdapter().getItemCount());

        // editing the month's budget stores the new amount
        tap(list, 0);
        Activity edit = startForResult(budget);
        ((TextView) edit.findViewById(R.id.ed_money)).setText("900");
        edit.findViewById(R.id.btn_save).performClick();
        returnResult(budget, edit);

        // budget balance per month: the month's budget, else the default amount, minus its expense
        LocalDate now = LocalDate.now();
        String y = String.valueOf(now.getYear());
        // This month's budget is 900 after the edit, minus its 500 expense: 900 − 500 = 400.00.
        assertEquals("400.00", bill.calculatorBudgetMinusOutPut(0, 500, y, String.valueOf(now.getMonthOfYear())));
        LocalDate other = now.minusMonths(1);
        // Last month has no budget of its own, so the 2500 default applies: 2500 − 200 = 2300.00.
        assertEquals("2300.00", bill.calculatorBudgetMinusOutPut(0, 200, String.valueOf(other.getYear()), String.valueOf(other.getMonthOfYear())));
        sp.putBoolean("budget_switch" + aid, false);
        // With the switch off the result is the first figure minus the second: 300 − 500 =
        // −200.00.
        assertEquals("-200.00", bill.calculatorBudgetMinusOutPut(300, 500, y, String.valueOf(now.getMonthOfYear())));
    }

    /**
     * net assets without an initial amount are income minus expense plus the
     * accounts' opening balances; the accounts' balances; an account's detail and its opening
     * balance typed on the keypad; re-sync.
     */
    @Test
    public void totalAssetsAccountDetailAndOpeningBalance() throws Exception {
        fundAccounts();
        // Income 1000 and expense 50 in cash, expense 200 in Alipay: net 1000 − 250 = 750, cash
        // 950, Alipay −200.
        add(aid, 1, 1000, LocalDate.now(), 1, 1);
        add(aid, 2, 50, LocalDate.now(), 1, 1);
        add(aid, 2, 200, LocalDate.now(), 2, 2);
        TotalAssetsActivity assets = openAssets();
        Waits.until(() -> "￥750.00".equals(text(assets, R.id.txt_asset)));
        assertEquals("￥1000.00", text(assets, R.id.txt_asset_intput));
        assertEquals("￥250.00", text(assets, R.id.txt_asset_out));
        assertEquals("(2)", text(assets, R.id.txt_type));
        RecyclerView accounts = assets.findViewById(R.id.recycle_account_assert);
        // A RecyclerView has no child views until it is measured and laid out.
        layout(accounts);
        assertEquals("￥950.00", text(accounts.getChildAt(0), R.id.tv_count));
        assertEquals("￥-200.00", text(accounts.getChildAt(1), R.id.tv_count));
        RecyclerView books = assets.findViewById(R.id.recycle_bill_total);
        layout(books);
        assertEquals("￥750.00", text(books.getChildAt(0), R.id.txt_total));
        LineChart chart = assets.findViewById(R.id.chart_my_fof_line_chart);
        assertEquals(2, chart.getLineData().getDataSets().size());

        // the cash account's detail: its bills by month and its balance
        tap(accounts, 0);
        AssertActivity detail = start(AssertActivity.class, shadowOf(assets).getNextStartedActivity());
        Waits.until(() -> "￥950.00".equals(text(detail, R.id.txt_asset)));
        assertEquals("现金账户详情", text(detail, R.id.actionbar_title));
        PinnedHeaderExpandableListView months = detail.findViewById(R.id.explistview);
        assertTrue(months.getExpandableListAdapter() instanceof DataAdapter2);
        // The cash account's two bills sit in the first month group.
        assertEquals(2, months.getExpandableListAdapter().getChildrenCount(0));

        // its opening balance, typed on the in-app keypad
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_assert_set));
        Activity opening = startForResult(detail);
        // Keys 1, 0, 0 then enter give an opening balance of 100, so cash shows 950 + 100 = 1050.
        opening.findViewById(R.id.widget_key_1).performClick();
        opening.findViewById(R.id.widget_key_0).performClick();
        opening.findViewById(R.id.widget_key_0).performClick();
        opening.findViewById(R.id.widget_key_enter).performClick();
        returnResult(detail, opening);
        Waits.until(() -> "￥1050.00".equals(text(detail, R.id.txt_asset)));

        // counted once in the net assets
        TotalAssetsActivity again = openAssets();
        // Net assets 750 + 100 = 850.
        Waits.until(() -> "￥850.00".equals(text(again, R.id.txt_asset)));

        // the first re-sync brings the server's bills, later ones only their changes
        ListItemBO gone = add(aid, 1, 30, LocalDate.now(), 1, 1);
        ListItemDB.getInstance().deleteAll();
        again.findViewById(R.id.btnRight).performClick();
        Waits.until(() -> ListItemDB.getInstance().queryBillByNoteId(aid).size() == 4);
        String synced = UpdateTimeDB.getInstance().queryUpdateTime("0000000");
        assertTrue(Long.parseLong(synced) > 0);
        // One bill deleted and one added on the server; the second sync must swap them and keep
        // the count at 4.
        request().requestDelItem(UrlConstans.BASE_URL + "app/account/deleteItem", gone.itemId).execute();
        String added = add(aid, 2, 5, LocalDate.now(), 1, 1).itemId;
        again.findViewById(R.id.btnRight).performClick();
        // The stored sync time changes when the second sync finishes.
        Waits.until(() -> !synced.equals(UpdateTimeDB.getInstance().queryUpdateTime("0000000")));
        List<String> kept = new ArrayList<>();
        for (ListItemBO bill : ListItemDB.getInstance().queryBillByNoteId(aid)) {
            kept.add(bill.itemId);
        }
        assertEquals(4, kept.size());
        assertTrue(kept.contains(added));
        assertFalse(kept.contains(gone.itemId));
    }

    /**
     * With an initial amount, net assets are income minus expense plus that amount; the books
     * left out are not counted.
     */
    @Test
    public void initialAmountAndBooksCounted() throws Exception {
        String second = request().addBook(13, "旅行", "旅行").execute().body().aId;
        // Logging in again gets the account with both books.
        Accounts.login(app, phone);
        add(aid, 1, 300, LocalDate.now(), 1, 1);
        add(second, 2, 100, LocalDate.now(), 1, 1);
        // 300 income in the first book, 100 expense in the second, plus 40 under this key: 300 −
        // 100 + 40 = 240.
        sp.putString("assert_account_money1", "40");
        TotalAssetsActivity assets = openAssets();
        Waits.until(() -> "￥240.00".equals(text(assets, R.id.txt_asset)));

        assets.findViewById(R.id.img_set).performClick();
        AssertSettingActivity settings = start(AssertSettingActivity.class, shadowOf(assets).getNextStartedActivity());
        ((SwitchMultiButton) settings.findViewById(R.id.swit_btn_top)).setSelectedTab(0);
        // Tab 0 shows the initial-amount row.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_assert_init).getVisibility());
        ((TextView) settings.findViewById(R.id.edt_account)).setText("5000");
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("5000", sp.getString("assert_money", ""));

        // only the first book counted
        SetLedgerStatisticsActivity books = Robolectric.buildActivity(SetLedgerStatisticsActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.recycleView);
        layout(list);
        // Deselects the second book, leaving the first; the selection is stored as "aid;0".
        list.getChildAt(1).findViewById(R.id.rb_noteselect).performClick();
        books.onOptionsItemSelected(new RoboMenuItem(R.id.action_compile));
        assertEquals(aid + ";0", sp.getString("assertSort", ""));

        TotalAssetsActivity again = openAssets();
        // 5000 + 300 = 5300; the second book's 100 expense is no longer counted, so expense is
        // 0.00.
        Waits.until(() -> "￥5300.00".equals(text(again, R.id.txt_asset)));
        assertEquals("￥0.00", text(again, R.id.txt_asset_out));
    }

    /** the overall trend by month for the year; a month opens its bills */
    @Test
    public void overallTrendOpensAMonth() throws Exception {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        add(aid, 2, 120, first, 1, 1);
        add(aid, 1, 20, first, 1, 1);
        TotalAssetsActivity assets = openAssets();
        assets.findViewById(R.id.txt_tendency).performClick();
        ComFragmentActivity trend = start(ComFragmentActivity.class, shadowOf(assets).getNextStartedActivity());
        assertEquals("￥120", text(trend, R.id.txt_total_out));
        assertEquals("￥20", text(trend, R.id.txt_total_input));
        RecyclerView months = trend.findViewById(R.id.recycler_view_tab);
        // One tab per month of the year so far, e.g. 3 in March.
        assertEquals(first.getMonthOfYear(), months.getAdapter().getItemCount());
        tap(months, 0);
        Intent open = shadowOf(trend).getNextStartedActivity();
        assertEquals(MonthBillDetailActivity.class.getName(), open.getComponent().getClassName());
        ListItemBO month = (ListItemBO) open.getSerializableExtra("bundle");
        // The month reaches the bill screen in the "bundle" extra.
        assertEquals(String.valueOf(first.getMonthOfYear()), month.month);
    }

    private BillFragment startMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bill tab has the book once the user's books are back from the server
        Waits.until(() -> aid.equals(ViewModelProviders.of(main).get(AidHolderViewModel.class).getCurrentAid()));
        return (BillFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_BILL);
    }

    /** the bill tab's "my assets" opens TotalAssetsActivity for the current book */
    private TotalAssetsActivity openAssets() throws InterruptedException {
        if (main == null) {
            startMain();
        }
        main.findViewById(R.id.txt_mine_assert).performClick();
        return start(TotalAssetsActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early when the recorded Intent targets another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity startForResult(Activity from) throws Exception {
        // The screen class is taken from the Intent, so the helper works for any screen started
        // for a result.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void returnResult(Activity to, Activity from) {
        // A result is only there once the screen has finished.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** a single tap on the list's row at position, as the row click listener hears it */
    private static void tap(RecyclerView list, int position) {
        layout(list);
        Rows.tap(list, position);
    }

    private static void layout(View view) {
        // Exactly 1080 wide and up to 4000 high, enough room for the rows the tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static IAllRequest request() {
        return HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }

    /** the user's fund accounts: cash (type 1, id 1) and Alipay (type 2, id 2), kept locally as the app keeps them */
    private static void fundAccounts() throws IOException {
        request().addFundAccount("支付宝", 2, "").execute();
        // Each fund account the server lists is stored locally, where the asset screens read them.
        for (AccountInfoBo bo : request().fundAccount().execute().body().list) {
            AccountInfoDB.getInstance().addInfo(bo);
        }
    }

    /** a bill of the book's first category of the type, on the server and kept locally as the sync keeps it */
    private static ListItemBO add(String aid, int cType, double amount, LocalDate date, int accountType, int accountId) throws IOException {
        ATypeBookListEntity cats = request().requestCatagory(aid).execute().body().list.get(0);
        // cType 1 takes the first income category, any other the first expense category, from the
        // comma-separated list.
        String cId = (cType == 1 ? cats.incomeUsedSeq : cats.outgoUsedSeq).split(",")[0];
        ListItemBO bo = request().addItem(UrlConstans.BASE_URL + "app/account/addItem", aid, cType, Integer.parseInt(cId), "0",
                accountType, accountId, "", date.toString("yyyyMMdd"), String.valueOf(amount), "").execute().body();
        // Stores the server's copy locally, as the sync does.
        ListItemDB.getInstance().addBillEntiry(bo);
        return bo;
    }
}
