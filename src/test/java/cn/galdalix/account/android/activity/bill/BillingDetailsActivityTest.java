/*
 * Checks BillingDetailsActivity's statement against a fresh local database and a logged-in
 * account. Four bills are added: 12.5 expense last month, and 30 expense, 200 income and 8 expense
 * this month. The 8 is then re-saved locally under another uid. The whole-book statement counts
 * all four: income 200, expense 50.50, net 149.50, in two month groups. The member statement for
 * the logged-in uid counts only that user's 12.5 and 30. Each screen is built from an intent
 * carrying the member and book id and is used once its list has an adapter.
 */
package cn.galdalix.account.android.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.bill.test.DataAdapter;
import cn.galdalix.account.android.activity.bill.test.GroupBean;
import cn.galdalix.account.android.activity.bill.test.PinnedHeaderExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.dbdao.ListItemDB;
import com.component.model.MembersBo;
import com.component.model.UserEntity;
import com.component.model.db.ListItemBO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * The book's statement by month from its first bill to now, for the whole book (as the bill
 * tab's statement entry opens it) and for one member (as a member row opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingDetailsActivityTest {

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void showsTheStatementOfTheBookAndOfAMember() throws Exception {
        Bills.freshLocalDb();
        UserEntity me = Accounts.login(RuntimeEnvironment.getApplication());
        String book = Bills.firstBook();
        LocalDate now = LocalDate.now();
        // Day 3 exists in every month, so the previous month's date is always valid.
        Bills.add(book, 2, now.minusMonths(1).withDayOfMonth(3), 12.5, "", "");
        Bills.add(book, 2, now.withDayOfMonth(1), 30, "", "");
        Bills.add(book, 1, now.withDayOfMonth(1), 200, "工资", "");
        // a bill another member of the shared book recorded, as a sync keeps it
        ListItemBO theirs = Bills.add(book, 2, now.withDayOfMonth(1), 8, "", "");
        // Only the local copy is changed and re-saved; the server's copy keeps the logged-in
        // user's uid.
        theirs.uid = "another";
        ListItemDB.getInstance().addBillEntiry(theirs);

        // A member with no uid set opens the statement for the whole book.
        MembersBo.MembersBean wholeBook = new MembersBo.MembersBean();
        BillingDetailsActivity all = open(book, wholeBook);
        assertEquals("￥200.00", text(all, R.id.txt_total_input));
        assertEquals("￥50.50", text(all, R.id.txt_total_out));
        // Income 200 minus expenses 12.5 + 30 + 8 = 50.50 gives 149.50.
        assertEquals("￥149.50", text(all, R.id.txt_total));
        PinnedHeaderExpandableListView list = all.findViewById(R.id.explistview);
        DataAdapter adapter = (DataAdapter) list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        GroupBean thisMonth = adapter.getGroup(0);
        assertEquals(String.valueOf(now.getMonthValue()), thisMonth.month);
        assertEquals(200, thisMonth.inputTotal, 0.001);
        // This month's expenses are 30 + 8 = 38, and 200 − 38 = 162.
        assertEquals(38, thisMonth.outputTotal, 0.001);
        assertEquals(162, thisMonth.difInputOrOutPut, 0.001);
        assertEquals(3, thisMonth.childs.size());
        assertEquals(12.5, adapter.getGroup(1).outputTotal, 0.001);

        // Tapping the pinned header opens the month under it.
        Touches.tap(list, 20, 10);
        assertTrue(list.isGroupExpanded(0));

        MembersBo.MembersBean member = new MembersBo.MembersBean();
        member.uid = me.uid;
        member.nickname = "小鹿";
        BillingDetailsActivity mine = open(book, member);
        assertEquals("小鹿的账本流水明细", text(mine, R.id.actionbar_title));
        // Only this uid's bills count: 12.5 + 30 = 42.50; the bill under the other uid is left
        // out.
        assertEquals("￥42.50", text(mine, R.id.txt_total_out));
        GroupBean myMonth = ((DataAdapter) ((PinnedHeaderExpandableListView) mine.findViewById(R.id.explistview))
                .getExpandableListAdapter()).getGroup(0);
        assertEquals(30, myMonth.outputTotal, 0.001);
        // This month holds just this member's 30 and 200 bills.
        assertEquals(2, myMonth.childs.size());
    }

    private static BillingDetailsActivity open(String book, MembersBo.MembersBean member) throws Exception {
        Bundle bundle = new Bundle();
        // The member goes under "p_paramter" and the book id under "aid", the keys the statement
        // screen reads.
        bundle.putSerializable("p_paramter", member);
        bundle.putString("aid", book);
        BillingDetailsActivity activity = Robolectric.buildActivity(BillingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillingDetailsActivity.class).putExtras(bundle)).setup().get();
        PinnedHeaderExpandableListView list = activity.findViewById(R.id.explistview);
        // The adapter is set only once the statement has been built, so this polls until it
        // exists.
        Waits.until(() -> list.getExpandableListAdapter() != null);
        return activity;
    }

    private static String text(BillingDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
