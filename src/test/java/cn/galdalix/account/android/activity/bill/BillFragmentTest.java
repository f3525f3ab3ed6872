/*
 * Tests BillFragment on MainActivity's bill tab against the in-process server. setUp clears the
 * stored account and user entity, so each test starts logged out. Tests that need data log in
 * through Accounts.login, create bills on the server with the add helper, then build MainActivity
 * and look up the fragment by its tag. Waits.until polls the looper until the adapter's count or a
 * view's text shows the synced result. Checks cover day headers, the month summary with and
 * without a budget, all-time totals, the empty view, logged-out taps, the banner, and the fallback
 * from a stored book id that no longer exists.
 */
package cn.galdalix.account.android.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.login.LoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.component.constant.DataContans;
import com.component.constant.FragmentConstant;
import com.component.constant.UrlConstans;
import com.component.dbdao.ListItemDB;
import com.component.model.ListEntity;
import com.component.model.UserEntity;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.ListItemBO;
import com.component.network.IAllRequest;
import com.component.util.AccountManager;
import com.component.widget.webview.WebActivity;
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

import java.io.IOException;

/**
 * The current book's bills by day (month summary, sync, pull to refresh, empty view, all-time
 * totals, logged out) and the banner on MainActivity's bill tab, and the rules under them.
 */
@RunWith(RobolectricTestRunner.class)
public class BillFragmentTest {

    private Application app;
    private SpTool sp;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = SpManager.getCommonSp(AppConfig.config.SP_User);
        // Both the account and the cached user entity are cleared; tests that need a user log in
        // again.
        AccountManager.getInstance().setAccount(app, null);
        DataContans.setUserEntity(null);
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void syncShowsTheBooksBillsByDayAndRefreshDropsDeletedOnes() throws Exception {
        // The first book in the login answer is the one the bill tab shows when nothing else is
        // stored.
        String aid = Accounts.login(app).data.list.get(0).aId;
        // Day 2 and day 1 of the current month, so all three bills fall in this month whatever
        // today is.
        LocalDate day2 = LocalDate.now().withDayOfMonth(2);
        add(aid, 2, 30, day2);
        add(aid, 1, 100, day2);
        ListItemBO first = add(aid, 2, 12.5, day2.minusDays(1));

        BillFragment bill = startMain();
        RecyclerView list = main.findViewById(R.id.bill_list);
        // Three bills make three rows; the day headers come from the group listener, not from
        // adapter rows.
        Waits.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.view_holder).getVisibility());
        // two days, the later first: day headers with that day's expense and income
        assertTrue(bill.mGroupListener.isCreateGroupItemView(0));
        assertFalse(bill.mGroupListener.isCreateGroupItemView(1));
        assertTrue(bill.mGroupListener.isCreateGroupItemView(2));
        View header = bill.mGroupListener.getGroupHeadView(list, 0, 0);
        bill.mGroupListener.changeGroupHeadView(header, 0, 0);
        assertEquals("支出：30.00", text(header, R.id.group_title));
        // Group 0 is day 2: expense 30 and income 100, each with two decimals.
        assertEquals("收入：100.00", text(header, R.id.txt_right));
        // the month summary: budget off, so income minus expense
        assertEquals(day2.getMonthOfYear() + "月收入", text(main.getWindow().getDecorView(), R.id.txt_intput_tip));
        // The month's expense is 30 + 12.5 = 42.50, and with the budget off the total is 100 −
        // 42.50 = 57.50.
        assertEquals("￥42.50", text(main.getWindow().getDecorView(), R.id.txt_out));
        assertEquals("￥57.50", text(main.getWindow().getDecorView(), R.id.txt_input_output_total));

        // all-time totals
        main.findViewById(R.id.txt_left).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_asset_container).getVisibility());
        // All bills fall in this month, so the all-time total equals the month's 57.50.
        assertEquals("￥57.50", text(main.getWindow().getDecorView(), R.id.txt_asset));

        // deleted on the server: the pull to refresh syncs it as deleteStatus 1 and drops the row
        request().requestDelItem(UrlConstans.BASE_URL + "app/account/deleteItem", first.itemId).execute();
        // Calls the fragment's refresh listener as a pull-down would.
        bill.start.onRefresh();
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        // The deleted bill must also be gone from the local table, not just the list.
        for (ListItemBO bo : ListItemDB.getInstance().queryBillByNoteId(aid)) {
            assertFalse(bo.itemId.equals(first.itemId));
        }
    }

    @Test
    public void emptyBookShowsTheSyncButtonWhichFetchesNewBills() throws Exception {
        String aid = Accounts.login(app).data.list.get(0).aId;
        startMain();
        // The empty book shows the sync text on the action button once its sync has answered.
        Waits.until(() -> "同步数据".equals(text(main.getWindow().getDecorView(), R.id.btn_action)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_holder).getVisibility());

        // Added on the server after the empty view is showing, so only the button's fetch can
        // bring it in.
        add(aid, 2, 8, LocalDate.now());
        main.findViewById(R.id.btn_action).performClick();
        RecyclerView list = main.findViewById(R.id.bill_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.view_holder).getVisibility());
    }

    @Test
    public void loggedOutShowsZerosAndEveryTapOpensLogin() {
        startMain();
        View root = main.getWindow().getDecorView();
        assertEquals(app.getString(R.string.login), text(root, R.id.btn_action));
        // Logged out, the amounts show plain zeros without the currency sign.
        assertEquals("0.00", text(root, R.id.txt_out));
        assertEquals("0.00", text(root, R.id.txt_input_output_total));
        for (int id : new int[]{R.id.txt_left, R.id.txt_mid, R.id.btn_action}) {
            main.findViewById(id).performClick();
            // getNextStartedActivity consumes one intent per call, so each pass checks only its
            // own tap.
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Because txt_left opened login, the totals panel stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.line_asset_container).getVisibility());
    }

    @Test
    public void bannerOpensItsWebPage() throws Exception {
        Accounts.login(app);
        startMain();
        View banner = main.findViewById(R.id.img_fl_gif);
        // The banner gets its click listener only after its data arrives, so this polls for it.
        Waits.until(banner::hasOnClickListeners);
        banner.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the path is fixed, since the base URL depends on the server's port.
        assertTrue(web.getStringExtra("weburl").endsWith("static/offer.html"));
    }

    /**
     * The summary follows the month of the group at the top; with the book's budget on it is the
     * month's budget minus its expense.
     */
    @Test
    public void monthSummaryFollowsTheTopGroupsMonthAndTheBudget() throws Exception {
        String aid = Accounts.login(app).data.list.get(0).aId;
        // The 1st of last month, so the two bills below are never in the current month.
        LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        add(aid, 2, 20, LocalDate.now().withDayOfMonth(1));
        add(aid, 2, 300, lastMonth);
        add(aid, 1, 50, lastMonth);
        // The switch key is per book (joined with the book id), while the amount key is shared.
        sp.putBoolean("budget_switch" + aid, true);
        sp.putString("budget_amount", "2000");

        BillFragment bill = startMain();
        RecyclerView list = main.findViewById(R.id.bill_list);
        // Rows: 0 is this month's 20, and 1 and 2 are last month's 300 and 50.
        Waits.until(() -> list.getAdapter().getItemCount() == 3);
        View header = bill.mGroupListener.getGroupHeadView(list, 0, 1);
        // Changing the header to row 1 moves the summary to last month: expense 300, and with a
        // budget of 2000 the total is 2000 − 300 = 1700.
        bill.mGroupListener.changeGroupHeadView(header, 0, 1);
        View root = main.getWindow().getDecorView();
        assertEquals(lastMonth.getMonthOfYear() + "月支出", text(root, R.id.txt_out_tip));
        assertEquals("￥300.00", text(root, R.id.txt_out));
        assertEquals("￥1700.00", text(root, R.id.txt_input_output_total));

        // 支出 opens that month's expenses; the income under the head keeps its type
        ListItemBO top = bill.getCurrentItemBO();
        // The item the fragment holds for the top group is the income bill.
        assertEquals(1, top.cType);
        main.findViewById(R.id.line_output).performClick();
        ListItemBO month = (ListItemBO) shadowOf(main).getNextStartedActivity().getSerializableExtra("bundle");
        assertEquals(2, month.cType);
        assertEquals(top.month, month.month);
        // Checked again after the click: the started month view gets type 2, but the held item
        // keeps type 1.
        assertEquals(1, top.cType);
    }

    @Test
    public void aStoredBookThatIsGoneFallsBackToTheFirstBook() throws Exception {
        UserEntity user = Accounts.login(app);
        // A second book is created on the server and stored as the current one; the title then
        // shows its name.
        String second = request().addBook(13, "旅行", "旅行").execute().body().aId;
        sp.putString("aid", second);
        startMain();
        Waits.until(() -> "旅行".equals(text(main.getWindow().getDecorView(), R.id.txt_mid)));

        // An id that matches none of the user's books; the fragment shows the first book and
        // stores its id back.
        sp.putString("aid", "gone");
        startMain();
        ListEntity first = user.data.list.get(0);
        Waits.until(() -> first.aname.equals(text(main.getWindow().getDecorView(), R.id.txt_mid)));
        assertEquals(first.aId, sp.getString("aid", null));
    }

    private BillFragment startMain() {
        // Each call builds a new MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (BillFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_BILL);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static IAllRequest request() {
        // A fresh Retrofit service; tests call execute() on it, so requests run synchronously on
        // the test thread.
        return HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }

    /** a bill of the book's first expense (cType 2) or income (1) category, recorded on the server */
    private static ListItemBO add(String aid, int cType, double amount, LocalDate date) throws IOException {
        // The first category entry's used-order lists are comma-separated ids; the first id of the
        // list for the type is taken.
        ATypeBookListEntity cats = request().requestCatagory(aid).execute().body().list.get(0);
        String cId = (cType == 1 ? cats.incomeUsedSeq : cats.outgoUsedSeq).split(",")[0];
        // The date goes as yyyyMMdd and the amount as String.valueOf, for example 30 becomes
        // "30.0" and 12.5 becomes "12.5".
        return request().addItem(UrlConstans.BASE_URL + "app/account/addItem", aid, cType, Integer.parseInt(cId), "0",
                0, 0, "", date.toString("yyyyMMdd"), String.valueOf(amount), "").execute().body();
    }
}
