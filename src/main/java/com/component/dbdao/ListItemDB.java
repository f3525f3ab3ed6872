/*
 * Stores bills and answers list, total, ranking and date questions about them for one SQLite
 * database. Writes, deletes and the offline-upload queue go through the greenDAO ListItemBODao.
 * Every other query is raw SQL built from the private Filter class, which appends AND-joined
 * conditions and their bound arguments in step. Each public query chains Filter calls and passes
 * the result to one private helper (bills, days, sum, amount, max, input2Output, minData or
 * ranking). That helper adds its own SELECT, grouping or ordering and maps cursor rows into
 * ListItemBO objects. A Filter is consumed once: where() and args() are read only after every
 * condition has been added.
 */
package com.component.dbdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.component.constant.ConstanPool;
import com.component.dbdao.core.DBManager;
import com.component.model.db.DaoSession;
import com.component.model.db.ListItemBO;
import com.component.model.db.ListItemBODao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;

/**
 * 账单表 tbl_bill 的单例访问。
 * <ul>
 * <li>type / cType: 1 收入, 2 支出。</li>
 * <li>year、month、day 按数值比较, "3" 与 "03" 视为同一个月。</li>
 * <li>收支合计 (各种 Total、Input2Output) 不计 virtual 为 "1" 的账单; 账单列表和分类统计包含它们。</li>
 * <li>uid 参数非空时只取该成员记的账单, 为空串时取账本全部账单。</li>
 * <li>strings 是资产里 "统计的账本" 设置 (assertSort 按 ";" 拆开): 若干账本 aId 加上末尾的
 * "全选" 标记 ("1" 全部, "0" 部分); 为空或标记为 "1" 时统计全部账本。</li>
 * <li>账单列表按日期从新到旧, 同一天里后记的在前。</li>
 * </ul>
 * 所有取值都以参数绑定传给 SQL。
 */
public final class ListItemDB {

    /**
     * Quoted so the table name is read as an identifier inside the hand-written SQL.
     */
    private static final String TABLE = "\"" + ListItemBODao.TABLENAME + "\"";
    /**
     * aDate is cast to INTEGER so that it sorts by number, not character by character: "10" ranks
     * above "9". Ties fall back to ctime and then id, both descending, so the most recently
     * recorded bill of a day comes first.
     */
    private static final String NEWEST_FIRST = " ORDER BY CAST(" + col(ListItemBODao.Properties.ADate) + " AS INTEGER) DESC, "
            + col(ListItemBODao.Properties.Ctime) + " DESC, " + col(ListItemBODao.Properties.Id) + " DESC";
    /**
     * cType codes; input2Output binds them as the first two arguments of its query.
     */
    private static final int INCOME = 1;
    private static final int OUTPUT = 2;

    private static ListItemDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private ListItemBODao billDao = null;

    private ListItemDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.billDao = ds.getListItemBODao();
    }

    /**
     * Created on the first call; later calls return the same object, so the DAO and session are
     * shared.
     */
    public static ListItemDB getInstance() {
        if (instance == null) {
            instance = new ListItemDB();
        }
        return instance;
    }

    // ---------------------------------------------------------------- 写入、删除

    /**
     * 添加或替换账单: 有 itemId 的账单按 itemId 替换已存的同一账单 (同步时服务器再发来的账单不会重复),
     * 没有 itemId 的 (离线暂存的) 按本地主键写入。
     */
    public void addBillEntiry(ListItemBO listItemBO) {
        if (listItemBO == null) {
            return;
        }
        // A bill from the server is matched by itemId. greenDAO's unique() throws if more than one
        // stored row carries that itemId.
        if (listItemBO.itemId != null && listItemBO.itemId.length() > 0) {
            ListItemBO stored = billDao.queryBuilder()
                    .where(ListItemBODao.Properties.ItemId.eq(listItemBO.itemId))
                    .unique();
            // Reusing the stored row's id makes insertOrReplace overwrite that row. If nothing is
            // stored, the id is set to null, so a new row is inserted even if the object already
            // carried a local id. For example, an itemId already saved under id 7 overwrites row
            // 7.
            listItemBO.setId(stored == null ? null : stored.getId());
        }
        billDao.insertOrReplace(listItemBO);
    }

    /**
     * 删除一条账单: 有 itemId 时按 itemId, 否则按本地主键
     */
    public void deleteBill(ListItemBO listItemBO) {
        // itemId takes precedence over the local key. A bill with neither an itemId nor an id
        // deletes nothing.
        if (listItemBO.itemId != null && listItemBO.itemId.length() > 0) {
            deleteBillbyItemId(listItemBO);
        } else if (listItemBO.getId() != null) {
            billDao.deleteByKey(listItemBO.getId());
        }
    }

    /**
     * 删除与 listItemBO 的 itemId 相同的账单 (服务器上已删除的账单)
     */
    public void deleteBillbyItemId(ListItemBO listItemBO) {
        if (listItemBO.itemId == null) {
            return;
        }
        // Deletes in the database without touching cached entities, so the session cache is
        // cleared right afterwards.
        billDao.queryBuilder()
                .where(ListItemBODao.Properties.ItemId.eq(listItemBO.itemId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Clearing the session's identity scope stops later loads from returning cached objects
        // for rows that no longer exist.
        ds.clear();
    }

    /**
     * 删除全部账单
     */
    public void deleteAll() {
        billDao.deleteAll();
    }

    /**
     * 删除账本 aId 的全部账单
     */
    public void deleteNotebookById(String aId) {
        // Deletes in SQL directly, then clears the session for the same reason as
        // deleteBillbyItemId.
        billDao.queryBuilder()
                .where(ListItemBODao.Properties.AId.eq(aId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        ds.clear();
    }

    /**
     * 离线暂存、等待上传的账单 (localData 为 ConstanPool.KEEP_TO_DB), 先记的在前
     */
    public List<ListItemBO> queryALLLocalDb() {
        // Ascending local id is insertion order, so pending bills come out in the order they were
        // recorded.
        Query<ListItemBO> query = billDao.queryBuilder()
                .where(ListItemBODao.Properties.LocalData.eq(ConstanPool.KEEP_TO_DB))
                .orderAsc(ListItemBODao.Properties.Id)
                .build();
        return query.list();
    }

    /**
     * 删除一条暂存的账单 (按本地主键)
     */
    public void DeleteLocalItem(ListItemBO listItemBO) {
        if (listItemBO != null && listItemBO.getId() != null) {
            billDao.deleteByKey(listItemBO.getId());
        }
    }

    /**
     * 删除列表里的全部暂存账单 (按本地主键)
     */
    public void DeleteAllLocalItem(List<ListItemBO> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Bills that were never saved have no key and are skipped. The remaining keys are deleted
        // in one transaction.
        List<Long> keys = new ArrayList<>();
        for (ListItemBO bo : list) {
            if (bo.getId() != null) {
                keys.add(bo.getId());
            }
        }
        billDao.deleteByKeyInTx(keys);
    }

    // ---------------------------------------------------------------- 账单列表

    /**
     * 账本 aid 的全部账单, 从新到旧
     */
    public List<ListItemBO> queryBillByNoteId(String aid) {
        return bills(new Filter().eq(ListItemBODao.Properties.AId, aid));
    }

    /**
     * itemBO 所在账本 (aId) 在 itemBO.year 年 itemBO.month 月、收支类型为 itemBO.cType 的账单
     */
    public List<ListItemBO> queryBillByMonth(ListItemBO itemBO) {
        // Year and month go through num(), so a stored "03" matches a month of "3".
        return bills(new Filter().eq(ListItemBODao.Properties.AId, itemBO.aId)
                .eq(ListItemBODao.Properties.CType, itemBO.cType)
                .num(ListItemBODao.Properties.Year, itemBO.year)
                .num(ListItemBODao.Properties.Month, itemBO.month));
    }

    /**
     * itemBO 所在账本里分类 itemBO.cId、收支类型 itemBO.cType 的账单;
     * queryType 0 只取 itemBO 的年月, 1 只取 itemBO 的年份, 2 取全部
     */
    public List<ListItemBO> queryBillByMonthAndCid(ListItemBO itemBO, int queryType) {
        Filter filter = new Filter().eq(ListItemBODao.Properties.AId, itemBO.aId)
                .eq(ListItemBODao.Properties.CType, itemBO.cType)
                .eq(ListItemBODao.Properties.CId, itemBO.cId);
        // queryType 0 filters by year and month, 1 by year only, and any other value adds no date
        // condition.
        if (queryType == 0 || queryType == 1) {
            filter.num(ListItemBODao.Properties.Year, itemBO.year);
        }
        if (queryType == 0) {
            filter.num(ListItemBODao.Properties.Month, itemBO.month);
        }
        return bills(filter);
    }

    /**
     * 账本 aid 里分类 cId 的子类 cSubId、收支类型 cType 的全部账单
     */
    public List<ListItemBO> getSubCategory(String aid, int cType, String cId, String cSubId) {
        return bills(new Filter().eq(ListItemBODao.Properties.AId, aid)
                .eq(ListItemBODao.Properties.CType, cType)
                .eq(ListItemBODao.Properties.CId, cId)
                .eq(ListItemBODao.Properties.CSubId, cSubId));
    }

    /**
     * 账本 aid 在某一天 (month 从 1 起) 的账单
     */
    public List<ListItemBO> queryDayInOutAmount(String aid, int year, int month, int day) {
        // The ints are turned into text and compared by number, so month 3 matches a stored "03".
        return bills(new Filter().eq(ListItemBODao.Properties.AId, aid)
                .day(String.valueOf(year), String.valueOf(month), String.valueOf(day)));
    }

    /**
     * 账本 aid 在某一天的收支合计, 每种收支类型一行: cType 与 typeAmountCount (合计)、count (笔数);
     * 当天没有计入收支的账单时为空列表
     */
    public List<ListItemBO> queryDayInOutAmount(String aid, String year, String month, String day) {
        // counted() drops virtual bills. GROUP BY cType then yields at most one row per type:
        // income, expense, or both.
        Filter filter = new Filter().eq(ListItemBODao.Properties.AId, aid).day(year, month, day).counted();
        List<ListItemBO> result = new ArrayList<>();
        // Column positions 0, 1 and 2 in the SELECT match the getInt, getLong and getDouble reads
        // below.
        Cursor cursor = db.rawQuery("SELECT " + col(ListItemBODao.Properties.CType) + ", COUNT(*), SUM("
                + col(ListItemBODao.Properties.Amount) + ") FROM " + TABLE + filter.where() + " GROUP BY "
                + col(ListItemBODao.Properties.CType), filter.args());
        try {
            while (cursor.moveToNext()) {
                ListItemBO bo = new ListItemBO();
                bo.aId = aid;
                bo.year = year;
                bo.month = month;
                bo.day = day;
                bo.cType = cursor.getInt(0);
                bo.count = String.valueOf(cursor.getLong(1));
                bo.typeAmountCount = cursor.getDouble(2);
                result.add(bo);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return result;
    }

    /**
     * 账本 aid 在 year 年 month 月有账单的日子, 每天一行 (只填 aId、year、month、day), 从新到旧
     */
    public List<ListItemBO> queryBillDetailGroupDay(String aid, String year, String month) {
        return days(new Filter().eq(ListItemBODao.Properties.AId, aid).month(year, month));
    }

    /**
     * 同 queryBillDetailGroupDay, 只看成员 uid 记的账单
     */
    public List<ListItemBO> queryBillDetailGroupDayByUid(String aid, String year, String month, String uid) {
        return days(new Filter().eq(ListItemBODao.Properties.AId, aid).month(year, month).uid(uid));
    }

    /**
     * 资金账户类型 accountType 在统计的账本里、year 年 month 月有账单的日子, 每天一行 (aId、year、month、day)
     */
    public List<ListItemBO> queryBillDetailGroupDayByAccountType(String year, String month, String accountType, List<String> strings) {
        // Conditions and their arguments are appended together, so the order of these chained
        // calls sets the order of the bound values.
        return days(new Filter().month(year, month).eq(ListItemBODao.Properties.AccountType, accountType).books(strings));
    }

    /**
     * 账本 aid 某一天的账单 (uid 非空时只取该成员的)
     */
    public List<ListItemBO> queryDetailDayByUid(String aid, String year, String month, String day, String uid) {
        return bills(new Filter().eq(ListItemBODao.Properties.AId, aid).day(year, month, day).uid(uid));
    }

    /**
     * 账本 aid 里成员 uid 某一天的账单
     */
    public List<ListItemBO> queryBillingDetailDetailDayByUid(String aid, String year, String month, String day, String uid) {
        // Same filter as queryDetailDayByUid. An empty uid here returns every member's bills.
        return queryDetailDayByUid(aid, year, month, day, uid);
    }

    /**
     * 资金账户类型 accountType 在统计的账本里某一天的账单
     */
    public List<ListItemBO> queryDetailDayByAccountType(String year, String month, String day, String accountType, List<String> strings) {
        return bills(new Filter().day(year, month, day).eq(ListItemBODao.Properties.AccountType, accountType).books(strings));
    }

    // ---------------------------------------------------------------- 收支合计

    /**
     * 账本 aid 所有年份类型 type 的合计
     */
    public double queryAllYearsTotal(String aid, int type) {
        return sum(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type));
    }

    /**
     * 账本 aid 所有年份类型 type 的合计 (uid 非空时只算该成员的)
     */
    public double queryAllYearsTotal(String aid, int type, String uid) {
        return sum(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type).uid(uid));
    }

    /**
     * 账本 aid 里成员 uid 所有年份类型 type 的合计
     */
    public double billingDetailQueryAllYearsTotal(String aid, int type, String uid) {
        return queryAllYearsTotal(aid, type, uid);
    }

    /**
     * 账本 aid 的账单笔数 (收入和支出, uid 非空时只数该成员的)
     */
    public long queryAllInputOutputCount(String aid, String uid) {
        // counted() is not applied here, so the count includes virtual bills and bills of every
        // type.
        Filter filter = new Filter().eq(ListItemBODao.Properties.AId, aid).uid(uid);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + filter.where(), filter.args());
        try {
            // COUNT(*) returns one row even when nothing matches; the 0 fallback covers a cursor
            // with no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 账本 aid 在 year 年 month 月类型 type 的合计
     */
    public double queryMonthTotal(String aid, int type, String month, String year) {
        return sum(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type).month(year, month));
    }

    /**
     * 账本 aid 在 year 年类型 type 的 {合计, 笔数}
     */
    public double[] queryYearTotal(String aid, int type, String year) {
        Filter filter = new Filter().eq(ListItemBODao.Properties.AId, aid).type(type)
                .num(ListItemBODao.Properties.Year, year).counted();
        // TOTAL gives 0.0 instead of NULL when no row matches, so an empty year yields {0, 0}.
        Cursor cursor = db.rawQuery("SELECT TOTAL(" + col(ListItemBODao.Properties.Amount) + "), COUNT(*) FROM "
                + TABLE + filter.where(), filter.args());
        try {
            if (cursor.moveToFirst()) {
                // The count goes into a double array element alongside the total.
                return new double[]{cursor.getDouble(0), cursor.getLong(1)};
            }
            return new double[]{0, 0};
        } finally {
            cursor.close();
        }
    }

    /**
     * 账本 aid 在 year 年 month 月类型 type 的合计 (uid 非空时只算该成员的)
     */
    public double queryMonthTotalByUid(String aid, int type, String month, String year, String uid) {
        return sum(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type).month(year, month).uid(uid));
    }

    /**
     * 资金账户类型 accountType 在统计的账本里 year 年 month 月类型 type 的合计
     */
    public double queryMonthTotalByUid(int type, String month, String year, String accountType, List<String> strings) {
        return sum(new Filter().type(type).month(year, month)
                .eq(ListItemBODao.Properties.AccountType, accountType).books(strings));
    }

    /**
     * 账本 aid 里成员 uid 在 year 年 month 月类型 type 的合计
     */
    public double queryBillingDetaillMonthTotalByUid(String aid, int type, String month, String year, String uid) {
        return queryMonthTotalByUid(aid, type, month, year, uid);
    }

    /**
     * 账本 aid 在 listItemBO 所在年月的 {收入, 支出}
     */
    public double[] queryInput2Output(ListItemBO listItemBO, String aid) {
        // Only the year and month of listItemBO are used from it; aid comes from the parameter.
        Filter filter = new Filter().eq(ListItemBODao.Properties.AId, aid).month(listItemBO.year, listItemBO.month);
        return input2Output(filter);
    }

    /**
     * 账本 aid 某一天的 {收入, 支出}
     */
    public double[] queryInput2OutputByDay(String day, String month, String year, String aid) {
        return input2Output(new Filter().eq(ListItemBODao.Properties.AId, aid).day(year, month, day));
    }

    /**
     * 共享账本 aid 里成员 uid 在 year 年 month 月的 {收入, 支出}
     */
    public double[] queryShareBookInput2Output(String month, String year, String aid, String uid) {
        return input2Output(new Filter().eq(ListItemBODao.Properties.AId, aid).month(year, month).uid(uid));
    }

    /**
     * 资金账户类型 accountType 在统计的账本里所有年份类型 type ("1"/"2") 的合计
     */
    public double queryInput2OutputAccount(String accountType, String type, List<String> strings) {
        // type is bound as text. SQLite applies the column's affinity in the comparison, so "1"
        // matches a stored 1.
        return sum(new Filter().eq(ListItemBODao.Properties.CType, type)
                .eq(ListItemBODao.Properties.AccountType, accountType).books(strings));
    }

    /**
     * 统计的账本所有年份类型 type 的合计
     */
    public double queryAllAccountYearsTotal(int type, List<String> strings) {
        return sum(new Filter().type(type).books(strings));
    }

    /**
     * 资金账户 accountId 在统计的账本里所有年份的收入减支出
     */
    public double getAllYearByAccountId(String accountId, List<String> strings) {
        // For example, income 500 and expense 120 on the account give 380. A negative result means
        // more was spent than received.
        double[] inOut = input2Output(new Filter().eq(ListItemBODao.Properties.AccountId, accountId).books(strings));
        return inOut[0] - inOut[1];
    }

    /**
     * 全部账本在 year 年 month 月类型 type 的合计
     */
    public double queryAssertMonthTotal(int type, String month, String year) {
        // No book or account condition, so every bill in the table in that month is summed.
        return sum(new Filter().type(type).month(year, month));
    }

    // ---------------------------------------------------------------- 最早的账单

    /**
     * 账本 aid 里类型 type 最早账单的 {年, 月}; 没有账单时为 {0, 0}
     */
    public int[] queryMinData(String aid, String type) {
        // The "1"/"2" string is bound as text and compared with cType the same way as in
        // queryInput2OutputAccount.
        return minData(new Filter().eq(ListItemBODao.Properties.AId, aid).eq(ListItemBODao.Properties.CType, type));
    }

    /**
     * 账本 aid 最早账单的 {年, 月}; 没有账单时为 {0, 0}
     */
    public int[] queryMinDataByAid(String aid) {
        return minData(new Filter().eq(ListItemBODao.Properties.AId, aid));
    }

    /**
     * 账本 aid 里成员 uid 最早账单的 {年, 月}; 没有账单时为 {0, 0}
     */
    public int[] querybillingDetailMinDataByAid(String aid, String uid) {
        return minData(new Filter().eq(ListItemBODao.Properties.AId, aid).uid(uid));
    }

    /**
     * 资金账户类型 accountType 在统计的账本里最早账单的 {年, 月}; 没有账单时为 {0, 0}
     */
    public int[] queryMinDataByAccountType(String accountType, List<String> strings) {
        return minData(new Filter().eq(ListItemBODao.Properties.AccountType, accountType).books(strings));
    }

    // ---------------------------------------------------------------- 分类排行

    /**
     * 账本 aid 在 year 年 month 月类型 type 按分类的排行行 (见 {@link #ranking}), 各行带上 year 与 month
     * (分类明细页按它们取该月的账单)
     */
    public List<ListItemBO> getMonthCtypeCount(String aid, int type, String month, String year) {
        // Rows are grouped by category only. Year and month are copied onto each row afterwards
        // because the grouping query does not select them.
        List<ListItemBO> rows = ranking(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type).month(year, month), false);
        for (ListItemBO row : rows) {
            row.year = year;
            row.month = month;
        }
        return rows;
    }

    /**
     * 账本 aid 在 year 年 month 月所有账单的金额合计
     */
    public String getMonthCtypeCount(String aid, String month, String year) {
        // Uses amount() rather than sum(), so this total includes virtual bills and adds income
        // and expense together.
        return String.valueOf(amount(new Filter().eq(ListItemBODao.Properties.AId, aid).month(year, month)));
    }

    /**
     * 账本 aid 在 year 年类型 type 按分类的排行行, 各行带上 year
     */
    public List<ListItemBO> getYearCtypeCount(String aid, int type, String year) {
        // Same as the monthly ranking, grouped over the whole year. Only year is copied onto the
        // rows.
        List<ListItemBO> rows = ranking(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type)
                .num(ListItemBODao.Properties.Year, year), false);
        for (ListItemBO row : rows) {
            row.year = year;
        }
        return rows;
    }

    /**
     * 账本 aid 在 year 年所有账单的金额合计
     */
    public String getYearCtypeCount(String aid, String year) {
        // Like the monthly overload, this includes virtual bills and both types in one figure.
        return String.valueOf(amount(new Filter().eq(ListItemBODao.Properties.AId, aid)
                .num(ListItemBODao.Properties.Year, year)));
    }

    /**
     * 账本 aid 所有年份类型 type 按分类的排行行
     */
    public List<ListItemBO> getCtypeCount(String aid, int type) {
        return ranking(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type), false);
    }

    /**
     * 账本 aid 所有账单的金额合计
     */
    public String getAllYearCtypeCount(String aid) {
        return String.valueOf(amount(new Filter().eq(ListItemBODao.Properties.AId, aid)));
    }

    /**
     * 账本 aid 在 year 年 month 月类型 type、分类 cId 按子类的排行行
     */
    public List<ListItemBO> getSubCategoryMonthCtypeCount(String aid, int type, String month, String year, String cId) {
        // bySub is true, so the grouping adds cSubId and each subcategory of cId gets its own row.
        return ranking(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type).month(year, month)
                .eq(ListItemBODao.Properties.CId, cId), true);
    }

    /**
     * 账本 aid 在 year 年类型 type、分类 cId 按子类的排行行
     */
    public List<ListItemBO> getSubCategoryYearCtypeCount(String aid, int type, String year, String cId) {
        return ranking(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type)
                .num(ListItemBODao.Properties.Year, year).eq(ListItemBODao.Properties.CId, cId), true);
    }

    /**
     * 账本 aid 所有年份类型 type、分类 cId 按子类的排行行
     */
    public List<ListItemBO> getSubCategoryCtypeCount(String aid, int type, String cId) {
        return ranking(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type)
                .eq(ListItemBODao.Properties.CId, cId), true);
    }

    /**
     * 账本 aid 在 year 年 month 月类型 cType 的最大单笔金额, 没有账单时为 "0"
     */
    public String queryBillMaxCount(int cType, String aid, String year, String month) {
        // The largest single amount among counted bills only, because max() is reached without
        // counted() but type() alone does not exclude virtual bills; virtual bills are therefore
        // included here.
        return max(new Filter().eq(ListItemBODao.Properties.AId, aid).type(cType).month(year, month));
    }

    /**
     * 账本 aid 在 year 年类型 cType 的最大单笔金额, 没有账单时为 "0"
     */
    public String queryBillMaxCount(int cType, String aid, String year) {
        return max(new Filter().eq(ListItemBODao.Properties.AId, aid).type(cType)
                .num(ListItemBODao.Properties.Year, year));
    }

    /**
     * 账本 aid 所有年份类型 type 的最大单笔金额, 没有账单时为 "0"
     */
    public String queryBillMaxCount(int type, String aid) {
        return max(new Filter().eq(ListItemBODao.Properties.AId, aid).type(type));
    }

    // ---------------------------------------------------------------- 搜索

    /**
     * 账本 aid 里分类名、子类名或备注包含 words 中每一个词 (空白分隔) 的账单, 从新到旧; 没有词时为空列表
     */
    public List<ListItemBO> searchBills(String aid, String words) {
        Filter filter = new Filter().eq(ListItemBODao.Properties.AId, aid);
        boolean any = false;
        // trim() stops leading whitespace from producing an empty first token. Blank input splits
        // to a single "" that is skipped. For example, "lunch  taxi" adds two contains conditions
        // that must both hold.
        for (String word : words.trim().split("\\s+")) {
            if (word.length() > 0) {
                filter.contains(word);
                any = true;
            }
        }
        // Returns an empty list rather than running a query with no word condition, which would
        // list the whole book.
        return any ? bills(filter) : new ArrayList<ListItemBO>();
    }

    // ---------------------------------------------------------------- 内部

    private List<ListItemBO> bills(Filter filter) {
        // greenDAO appends this text to its own SELECT. where() is either empty or starts with "
        // WHERE ", so NEWEST_FIRST can follow directly.
        return billDao.queryRaw(filter.where() + NEWEST_FIRST, filter.args());
    }

    private List<ListItemBO> days(Filter filter) {
        String year = col(ListItemBODao.Properties.Year);
        String month = col(ListItemBODao.Properties.Month);
        String day = col(ListItemBODao.Properties.Day);
        List<ListItemBO> result = new ArrayList<>();
        // Grouping on the cast values merges "3" and "03" into one day. The text year, month and
        // day returned come from one row of each group, as SQLite does for non-aggregated columns.
        Cursor cursor = db.rawQuery("SELECT " + col(ListItemBODao.Properties.AId) + ", " + year + ", " + month + ", " + day
                + " FROM " + TABLE + filter.where()
                + " GROUP BY " + col(ListItemBODao.Properties.AId) + ", CAST(" + year + " AS INTEGER), CAST(" + month
                + " AS INTEGER), CAST(" + day + " AS INTEGER) ORDER BY CAST(" + year + " AS INTEGER) DESC, CAST("
                + month + " AS INTEGER) DESC, CAST(" + day + " AS INTEGER) DESC", filter.args());
        try {
            while (cursor.moveToNext()) {
                ListItemBO bo = new ListItemBO();
                bo.aId = cursor.getString(0);
                bo.year = cursor.getString(1);
                bo.month = cursor.getString(2);
                bo.day = cursor.getString(3);
                result.add(bo);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 计入收支的账单金额合计 */
    private double sum(Filter filter) {
        // Adds the counted() condition to the caller's filter before summing. The filter is not
        // reused afterwards.
        return amount(filter.counted());
    }

    private double amount(Filter filter) {
        // TOTAL returns 0.0 on no rows or only NULL amounts, so an empty range gives 0.
        Cursor cursor = db.rawQuery("SELECT TOTAL(" + col(ListItemBODao.Properties.Amount) + ") FROM " + TABLE
                + filter.where(), filter.args());
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String max(Filter filter) {
        Cursor cursor = db.rawQuery("SELECT MAX(" + col(ListItemBODao.Properties.Amount) + ") FROM " + TABLE
                + filter.where(), filter.args());
        try {
            // MAX is NULL when no row matches, hence the isNull check. Other values are formatted
            // with String.valueOf(double): 25 becomes "25.0".
            return cursor.moveToFirst() && !cursor.isNull(0) ? String.valueOf(cursor.getDouble(0)) : "0";
        } finally {
            cursor.close();
        }
    }

    /** {收入, 支出}, 只计入收支的账单 */
    private double[] input2Output(Filter filter) {
        // Must run before args() is read, or the "1" argument for the virtual condition would be
        // missing.
        filter.counted();
        String type = col(ListItemBODao.Properties.CType);
        String amount = col(ListItemBODao.Properties.Amount);
        String[] args = filter.args();
        // The two CASE placeholders sit in the SELECT, ahead of every WHERE placeholder, so INCOME
        // and OUTPUT must be the first two arguments. For example, filter arguments [aid, year,
        // month, "1"] become ["1", "2", aid, year, month, "1"].
        String[] all = new String[args.length + 2];
        all[0] = String.valueOf(INCOME);
        all[1] = String.valueOf(OUTPUT);
        System.arraycopy(args, 0, all, 2, args.length);
        // A CASE without ELSE yields NULL for the other type, and TOTAL skips NULLs. Each column
        // therefore sums only one type.
        Cursor cursor = db.rawQuery("SELECT TOTAL(CASE WHEN " + type + " = ? THEN " + amount + " END), TOTAL(CASE WHEN "
                + type + " = ? THEN " + amount + " END) FROM " + TABLE + filter.where(), all);
        try {
            if (cursor.moveToFirst()) {
                return new double[]{cursor.getDouble(0), cursor.getDouble(1)};
            }
            return new double[]{0, 0};
        } finally {
            cursor.close();
        }
    }

    private int[] minData(Filter filter) {
        String year = col(ListItemBODao.Properties.Year);
        String month = col(ListItemBODao.Properties.Month);
        // Sorting by the cast year and then the cast month, with LIMIT 1, returns the smallest
        // year and the smallest month within that year.
        Cursor cursor = db.rawQuery("SELECT CAST(" + year + " AS INTEGER), CAST(" + month + " AS INTEGER) FROM " + TABLE
                + filter.where() + " ORDER BY CAST(" + year + " AS INTEGER), CAST(" + month + " AS INTEGER) LIMIT 1",
                filter.args());
        try {
            if (cursor.moveToFirst()) {
                return new int[]{cursor.getInt(0), cursor.getInt(1)};
            }
            return new int[]{0, 0};
        } finally {
            cursor.close();
        }
    }

    /**
     * 按分类 (bySub 时按子类) 分组的排行行, 不计入收支的账单单独成行: cId、cName、cSubId、cSubName、
     * icon、iconId、color、aType、virtual 取自该组账单, count 为笔数, typeAmountCount 为该组合计,
     * amountCount 为整个筛选范围的合计; 按合计从大到小
     */
    private List<ListItemBO> ranking(Filter filter, boolean bySub) {
        // Computed with the same filter before grouping, so every row carries the whole range's
        // total, virtual bills included. For example, groups of 300 and 100 both get amountCount
        // 400, letting a caller show 75% and 25%.
        double all = amount(filter);
        // The boolean expression splits a category's virtual bills into their own group. IFNULL
        // makes a missing flag count as "0".
        String group = col(ListItemBODao.Properties.CId) + ", (IFNULL(" + col(ListItemBODao.Properties.Virtual) + ", '0') = '1')"
                + (bySub ? ", " + col(ListItemBODao.Properties.CSubId) : "");
        List<ListItemBO> result = new ArrayList<>();
        // Columns outside the grouping keys, such as cName and icon, are taken from one row of
        // each group. ORDER BY S DESC puts the largest total first.
        Cursor cursor = db.rawQuery("SELECT " + col(ListItemBODao.Properties.AId) + ", " + col(ListItemBODao.Properties.AType)
                + ", " + col(ListItemBODao.Properties.CType) + ", " + col(ListItemBODao.Properties.CId)
                + ", " + col(ListItemBODao.Properties.CName) + ", " + col(ListItemBODao.Properties.CSubId)
                + ", " + col(ListItemBODao.Properties.CSubName) + ", " + col(ListItemBODao.Properties.Icon)
                + ", " + col(ListItemBODao.Properties.IconId) + ", " + col(ListItemBODao.Properties.Color)
                + ", " + col(ListItemBODao.Properties.Virtual) + ", COUNT(*), TOTAL(" + col(ListItemBODao.Properties.Amount)
                + ") AS S FROM " + TABLE + filter.where() + " GROUP BY " + group + " ORDER BY S DESC", filter.args());
        try {
            while (cursor.moveToNext()) {
                ListItemBO bo = new ListItemBO();
                bo.aId = cursor.getString(0);
                bo.aType = cursor.getString(1);
                bo.cType = cursor.getInt(2);
                bo.cId = cursor.getInt(3);
                bo.cName = cursor.getString(4);
                bo.cSubId = cursor.getString(5);
                bo.cSubName = cursor.getString(6);
                bo.icon = cursor.getString(7);
                bo.iconId = cursor.getString(8);
                bo.color = cursor.getString(9);
                // A NULL flag becomes "0", matching the grouping that treated NULL as not virtual.
                bo.virtual = cursor.isNull(10) ? "0" : cursor.getString(10);
                bo.count = String.valueOf(cursor.getLong(11));
                bo.typeAmountCount = cursor.getDouble(12);
                bo.amountCount = all;
                result.add(bo);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Quotes the column name so it is read as an identifier.
     */
    private static String col(Property property) {
        return "\"" + property.columnName + "\"";
    }

    /**
     * WHERE 子句与它的参数; 条件之间为 AND
     */
    private static final class Filter {
        /**
         * where and args grow together: the number and order of '?' in where always match the
         * entries of args.
         */
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();

        /**
         * The first condition starts with WHERE and later ones with AND, so calls can be chained
         * in any order.
         */
        private Filter add(String condition, String... values) {
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(condition);
            for (String value : values) {
                args.add(value);
            }
            return this;
        }

        /** 列等于 value (按列的类型比较) */
        Filter eq(Property property, Object value) {
            // The value is bound as text. SQLite converts it according to the column's affinity
            // before comparing.
            return add(col(property) + " = ?", String.valueOf(value));
        }

        /** 文本列按数值等于 value */
        Filter num(Property property, String value) {
            // Both sides are cast, so "03" and "3" both become 3. Text that does not start with
            // digits casts to 0.
            return add("CAST(" + col(property) + " AS INTEGER) = CAST(? AS INTEGER)", value);
        }

        Filter type(int type) {
            return eq(ListItemBODao.Properties.CType, type);
        }

        Filter month(String year, String month) {
            return num(ListItemBODao.Properties.Year, year).num(ListItemBODao.Properties.Month, month);
        }

        Filter day(String year, String month, String day) {
            return month(year, month).num(ListItemBODao.Properties.Day, day);
        }

        /** uid 非空时只取该成员的账单 */
        Filter uid(String uid) {
            if (uid == null || uid.length() == 0) {
                return this;
            }
            return eq(ListItemBODao.Properties.Uid, uid);
        }

        /** 分类名、子类名或备注包含 word (按字面, 不当作通配符) */
        Filter contains(String word) {
            // The backslash is escaped first so that the escapes added for % and _ are not
            // doubled. For example, "50%" becomes "%50\%%", which matches a literal percent sign.
            String like = "%" + word.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
            String condition = " LIKE ? ESCAPE '\\'";
            return add("(" + col(ListItemBODao.Properties.CName) + condition + " OR " + col(ListItemBODao.Properties.CSubName)
                    + condition + " OR " + col(ListItemBODao.Properties.Remark) + condition + ")", like, like, like);
        }

        /** 只取计入收支的账单 (virtual 不为 "1") */
        Filter counted() {
            String virtual = col(ListItemBODao.Properties.Virtual);
            // The IS NULL branch is needed because "<> ?" alone is not true for NULL, so bills
            // with no flag would otherwise be dropped.
            return add("(" + virtual + " IS NULL OR " + virtual + " <> ?)", "1");
        }

        /** 只取 "统计的账本" 设置里的账本; 设置为空或全选时不限 */
        Filter books(List<String> strings) {
            // The last element is the select-all flag. An empty list or a final "1" leaves the
            // filter unchanged.
            if (strings == null || strings.size() == 0 || "1".equals(strings.get(strings.size() - 1))) {
                return this;
            }
            List<String> ids = strings.subList(0, strings.size() - 1);
            if (ids.size() == 0) {
                // The flag is not "1" but no book ids are listed, so the condition "0" makes the
                // query match nothing. For example, ["0"] returns no bills.
                return add("0");
            }
            // One placeholder per id. For example, ["a", "b", "0"] becomes aId IN (?, ?) with
            // arguments a and b.
            StringBuilder in = new StringBuilder(col(ListItemBODao.Properties.AId)).append(" IN (");
            for (int i = 0; i < ids.size(); i++) {
                in.append(i == 0 ? "?" : ", ?");
            }
            return add(in.append(')').toString(), ids.toArray(new String[0]));
        }

        String where() {
            return where.toString();
        }

        String[] args() {
            return args.toArray(new String[0]);
        }
    }
}
