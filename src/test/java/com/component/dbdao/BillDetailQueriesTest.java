/*
 * Exercises ListItemDB's per-member and search queries on a fresh database in each test. The first
 * test stores bills of two members in book 10, one marked virtual. It checks one member's totals,
 * earliest month, day groups and day bills against the whole book's, and each member's month
 * income and expense. The second test stores bills with remarks and a sub-category, plus one in
 * book 99. It checks which ids searchBills returns for words, extra spaces, % and _ characters,
 * and blanks. bill fills every field the queries read; ids reduces results to their itemIds for
 * comparison.
 */
package com.component.dbdao;

import android.app.Application;

import com.component.dbdao.core.DBManager;
import com.component.model.db.ListItemBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the statement, the share screen and the search: one member's sums, days and
 * first month in a shared book, the members' month totals, and which bills a search finds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillDetailQueriesTest {

    private static final String BOOK = "10";

    private ListItemDB db;

    @Before
    public void setUp() throws Exception {
        // Both instance fields are cleared before DBManager.init, so neither singleton keeps state
        // from the previous test's application.
        for (Class<?> type : new Class<?>[]{DBManager.class, ListItemDB.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        DBManager.init(RuntimeEnvironment.getApplication());
        db = ListItemDB.getInstance();
    }

    @Test
    public void aMembersStatementAndMonthTotalsCountOnlyTheirBills() {
        db.addBillEntiry(bill("a1", BOOK, "ann", 2, 30, "2024", "2", "10", "午饭"));
        db.addBillEntiry(bill("a2", BOOK, "ann", 1, 500, "2024", "3", "1", "工资"));
        db.addBillEntiry(bill("a3", BOOK, "ann", 2, 12.5, "2024", "3", "1", ""));
        db.addBillEntiry(bill("b1", BOOK, "bob", 2, 8, "2024", "1", "20", ""));
        db.addBillEntiry(bill("b2", BOOK, "bob", 2, 40, "2024", "3", "1", ""));
        // Bob's 1000 on the 2nd is marked virtual; the sums below leave it out.
        ListItemBO notCounted = bill("b3", BOOK, "bob", 2, 1000, "2024", "3", "2", "");
        notCounted.virtual = "1";
        db.addBillEntiry(notCounted);

        // The statement of one member: totals, first month, a month's sums, days and their bills.
        assertEquals(42.5, db.billingDetailQueryAllYearsTotal(BOOK, 2, "ann"), 0.001);
        // Ann's earliest bill is February, while queryMinDataByAid over the whole book finds Bob's
        // January bill.
        assertArrayEquals(new int[]{2024, 2}, db.querybillingDetailMinDataByAid(BOOK, "ann"));
        assertArrayEquals(new int[]{2024, 1}, db.queryMinDataByAid(BOOK));
        // Only Ann's March expense counts here, 12.5; her 500 is income with cType 1.
        assertEquals(12.5, db.queryBillingDetaillMonthTotalByUid(BOOK, 2, "3", "2024", "ann"), 0.001);
        // An empty uid sums every member: Ann's 12.5 plus Bob's 40 gives 52.5, without the virtual
        // 1000.
        assertEquals(52.5, db.queryMonthTotalByUid(BOOK, 2, "3", "2024", ""), 0.001);
        assertEquals(1, db.queryBillDetailGroupDayByUid(BOOK, "2024", "3", "ann").size());
        // The whole book has two March days, the 1st and Bob's virtual bill's 2nd, while Ann has
        // only the 1st.
        assertEquals(2, db.queryBillDetailGroupDay(BOOK, "2024", "3").size());
        assertEquals(Arrays.asList("a3", "a2"), ids(db.queryBillingDetailDetailDayByUid(BOOK, "2024", "3", "1", "ann")));

        // The share screen's month income and expense of each member, not-counted bills left out.
        assertArrayEquals(new double[]{500, 12.5}, db.queryShareBookInput2Output("3", "2024", BOOK, "ann"), 0.001);
        // Bob has no income, and his expense is 40 alone, with the virtual 1000 left out.
        assertArrayEquals(new double[]{0, 40}, db.queryShareBookInput2Output("3", "2024", BOOK, "bob"), 0.001);
    }

    @Test
    public void aSearchFindsEveryWordInCategoryOrRemark() {
        db.addBillEntiry(bill("1", BOOK, "ann", 2, 25, "2024", "3", "5", "和同事吃午饭"));
        db.addBillEntiry(bill("2", BOOK, "ann", 2, 30, "2024", "3", "6", "打车回家"));
        ListItemBO sub = bill("3", BOOK, "ann", 2, 9, "2024", "3", "7", "100%满意");
        sub.cSubName = "水果";
        db.addBillEntiry(sub);
        // The same remark in book 99 must not be found when searching book 10.
        db.addBillEntiry(bill("4", "99", "ann", 2, 25, "2024", "3", "5", "午饭"));

        assertEquals(Arrays.asList("1"), ids(db.searchBills(BOOK, "午饭")));
        // Surrounding and repeated spaces are ignored: the words are 同事 and 午饭, and only bill 1
        // holds both.
        assertEquals(Arrays.asList("1"), ids(db.searchBills(BOOK, " 同事  午饭 ")));
        // No bill holds both words, so a bill must match every word, not just one.
        assertTrue(db.searchBills(BOOK, "午饭 打车").isEmpty());
        // the category and sub-category names count; newest first
        assertEquals(Arrays.asList("3", "2", "1"), ids(db.searchBills(BOOK, "餐饮")));
        assertEquals(Arrays.asList("3"), ids(db.searchBills(BOOK, "水果")));
        // % and _ are letters, not wildcards; no words find nothing
        assertEquals(Arrays.asList("3"), ids(db.searchBills(BOOK, "100%")));
        // No remark contains an underscore, so the empty result shows _ is not taken as any single
        // character.
        assertTrue(db.searchBills(BOOK, "_").isEmpty());
        assertTrue(db.searchBills(BOOK, "  ").isEmpty());
    }

    private static ListItemBO bill(String itemId, String aId, String uid, int cType, double amount,
                                   String year, String month, String day, String remark) {
        ListItemBO bo = new ListItemBO();
        bo.itemId = itemId;
        bo.aId = aId;
        bo.aType = "1";
        bo.uid = uid;
        bo.cType = cType;
        bo.cName = "餐饮";
        bo.amount = amount;
        bo.year = year;
        bo.month = month;
        bo.day = day;
        // The date is padded to yyyyMMdd: year 2024, month 3 and day 1 give 20240301.
        bo.aDate = String.format("%s%02d%02d", year, Integer.parseInt(month), Integer.parseInt(day));
        // ctime is just the day number, so bills on the same day share it.
        bo.ctime = Integer.parseInt(day);
        bo.remark = remark;
        bo.virtual = "0";
        return bo;
    }

    private static List<String> ids(List<ListItemBO> bills) {
        List<String> ids = new ArrayList<>();
        for (ListItemBO bo : bills) {
            ids.add(bo.itemId);
        }
        return ids;
    }
}
