package com.component.dbdao;

import android.app.Application;

import com.component.constant.ConstanPool;
import com.component.dbdao.core.DBManager;
import com.component.model.db.ListItemBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bill screens' rules on the local bill table: a book's bills by day and month with their
 * income/expense sums, rows replaced on sync, and bills kept offline until uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListItemDBTest {

    private static final String BOOK = "10";

    private ListItemDB db;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh application and database file, so the singletons holding the
        // previous test's session are dropped.
        resetSingleton(DBManager.class);
        resetSingleton(ListItemDB.class);
        DBManager.init(RuntimeEnvironment.getApplication());
        db = ListItemDB.getInstance();
    }

    @Test
    public void billsOfABookGroupByDayAndMonthWithTheirSums() {
        db.addBillEntiry(bill("i1", BOOK, 2, 1, 30, "2024", "3", "5", 100));
        db.addBillEntiry(bill("i2", BOOK, 1, 7, 100, "2024", "3", "5", 200));
        db.addBillEntiry(bill("i3", BOOK, 2, 1, 12.5, "2024", "3", "20", 300));
        db.addBillEntiry(bill("i4", BOOK, 2, 2, 7, "2024", "4", "1", 400));
        ListItemBO notCounted = bill("i5", BOOK, 2, 2, 1000, "2024", "3", "5", 500);
        notCounted.virtual = "1";
        db.addBillEntiry(notCounted);
        db.addBillEntiry(bill("x1", "99", 2, 1, 55, "2024", "3", "5", 600));

        // Newest day first; inside a day the later record first; other books left out.
        List<ListItemBO> bills = db.queryBillByNoteId(BOOK);
        assertEquals(Arrays.asList("i4", "i3", "i5", "i2", "i1"), itemIds(bills));

        // Day header and month summary: {income, expense}, the not-counted bill left out; a
        // zero-padded month is the same month.
        assertArrayEquals(new double[]{100, 30}, db.queryInput2OutputByDay("5", "3", "2024", BOOK), 0.001);
        ListItemBO march = bill(null, BOOK, 2, 0, 0, "2024", "03", "1", 0);
        assertArrayEquals(new double[]{100, 42.5}, db.queryInput2Output(march, BOOK), 0.001);
        assertEquals(42.5, db.queryMonthTotal(BOOK, 2, "3", "2024"), 0.001);
        assertEquals(49.5, db.queryAllYearsTotal(BOOK, 2), 0.001);

        // A month's days, newest first, then each day's bills.
        List<ListItemBO> days = db.queryBillDetailGroupDay(BOOK, "2024", "3");
        assertEquals(2, days.size());
        assertEquals("20", days.get(0).day);
        assertEquals("5", days.get(1).day);
        assertEquals(Arrays.asList("i5", "i2", "i1"), itemIds(db.queryDetailDayByUid(BOOK, "2024", "3", "5", "")));

        // Category ranking of March expenses: per category, biggest first, shares of the whole.
        List<ListItemBO> ranking = db.getMonthCtypeCount(BOOK, 2, "3", "2024");
        assertEquals(2, ranking.size());
        assertEquals(2, ranking.get(0).cId);
        assertEquals("1", ranking.get(0).virtual);
        assertEquals(1, ranking.get(1).cId);
        assertEquals("2", ranking.get(1).count);
        assertEquals(42.5, ranking.get(1).typeAmountCount, 0.001);
        assertEquals(1042.5, ranking.get(1).amountCount, 0.001);

        // Earliest month of the book's expenses; {0, 0} for a book without bills.
        assertArrayEquals(new int[]{2024, 3}, db.queryMinData(BOOK, "2"));
        assertArrayEquals(new int[]{0, 0}, db.queryMinData("77", "2"));
    }

    @Test
    public void syncReplacesABillByItemIdAndRemovesDeletedOnes() {
        db.addBillEntiry(bill("a", BOOK, 2, 1, 10, "2024", "3", "5", 100));
        db.addBillEntiry(bill("b", BOOK, 2, 1, 5, "2024", "3", "6", 100));

        // The server sends bill "a" again, edited: it replaces the stored one.
        db.addBillEntiry(bill("a", BOOK, 2, 1, 20, "2024", "3", "5", 100));
        List<ListItemBO> bills = db.queryBillByNoteId(BOOK);
        assertEquals(Arrays.asList("b", "a"), itemIds(bills));
        assertEquals(20, bills.get(1).amount, 0.001);

        // A bill deleted on the server goes away locally, and so do a removed book's bills.
        db.deleteBillbyItemId(bill("b", BOOK, 2, 1, 0, "2024", "3", "6", 0));
        assertEquals(Arrays.asList("a"), itemIds(db.queryBillByNoteId(BOOK)));
        db.deleteNotebookById(BOOK);
        assertTrue(db.queryBillByNoteId(BOOK).isEmpty());
    }

    @Test
    public void billsKeptOfflineAreListedUntilUploaded() {
        db.addBillEntiry(bill("s1", BOOK, 2, 1, 10, "2024", "3", "5", 100));
        ListItemBO kept1 = bill(null, BOOK, 2, 1, 3, "2024", "3", "7", 200);
        kept1.localData = ConstanPool.KEEP_TO_DB;
        ListItemBO kept2 = bill(null, BOOK, 1, 7, 4, "2024", "3", "8", 300);
        kept2.localData = ConstanPool.KEEP_TO_DB;
        db.addBillEntiry(kept1);
        db.addBillEntiry(kept2);

        // Kept bills show with the book's bills and count in its sums.
        assertEquals(3, db.queryBillByNoteId(BOOK).size());
        assertArrayEquals(new double[]{4, 13}, db.queryInput2Output(kept1, BOOK), 0.001);

        // Only the kept ones wait for upload; uploaded ones are removed.
        List<ListItemBO> waiting = db.queryALLLocalDb();
        assertEquals(2, waiting.size());
        db.DeleteLocalItem(waiting.get(0));
        assertEquals(1, db.queryALLLocalDb().size());
        db.DeleteAllLocalItem(waiting);
        assertTrue(db.queryALLLocalDb().isEmpty());
        assertEquals(Arrays.asList("s1"), itemIds(db.queryBillByNoteId(BOOK)));
    }

    private static ListItemBO bill(String itemId, String aId, int cType, int cId, double amount,
                                   String year, String month, String day, int ctime) {
        ListItemBO bo = new ListItemBO();
        bo.itemId = itemId;
        bo.aId = aId;
        bo.cType = cType;
        bo.cId = cId;
        bo.cName = "c" + cId;
        bo.amount = amount;
        bo.year = year;
        bo.month = month;
        bo.day = day;
        bo.aDate = year + (month.length() == 1 ? "0" + month : month) + (day.length() == 1 ? "0" + day : day);
        bo.ctime = ctime;
        bo.mtime = ctime;
        bo.virtual = "0";
        return bo;
    }

    private static List<String> itemIds(List<ListItemBO> bills) {
        String[] ids = new String[bills.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = bills.get(i).itemId == null ? "local" : bills.get(i).itemId;
        }
        return Arrays.asList(ids);
    }

    private static void resetSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
