/*
 * Wraps the monthly budget table in a single shared DAO, taken from DBManager's session. One
 * overload lists a book's budgets newest first by ADate. The other finds one month by matching the
 * separate Year and Month columns.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.component.dbdao.core.DBManager;
import com.component.model.db.BudgetBo;
import com.component.model.db.BudgetBoDao;
import com.component.model.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 月预算表的单例访问; (A_ID, A_DATE) 唯一, 同一账本同一月份只留最后设置的预算。
 */
public final class BudgetBillDB {

    private static BudgetBillDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private BudgetBoDao budgetDao = null;

    /**
     * DBManager must be ready before the first getInstance call, because the constructor reads
     * from it.
     */
    private BudgetBillDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.budgetDao = ds.getBudgetBoDao();
    }

    public static BudgetBillDB getInstance() {
        if (instance == null) {
            instance = new BudgetBillDB();
        }
        return instance;
    }

    /**
     * 添加数据; 同一账本同一月份 (aDate) 的旧预算被替换
     */
    public void addBudget(BudgetBo budgetBo) {
        // INSERT OR REPLACE removes a row that clashes on the key or on the unique (A_ID, A_DATE)
        // pair before storing the new one.
        budgetDao.insertOrReplace(budgetBo);
    }

    /**
     * 账本 aid 的全部月预算, 按月份 (aDate) 从新到旧
     */
    public List<BudgetBo> queryBudget(String aid) {
        // Returns an empty list, not null, when the book has no budgets.
        Query<BudgetBo> query = budgetDao.queryBuilder()
                .where(BudgetBoDao.Properties.AId.eq(aid))
                .orderDesc(BudgetBoDao.Properties.ADate)
                .build();
        return query.list();
    }

    /**
     * 账本 aid 在 year 年 month 月 (两位, 如 "03") 的预算, 没有时返回 null
     */
    public BudgetBo queryBudget(String aid, String year, String month) {
        // Year and Month are compared as strings, so "3" does not find a row stored as "03".
        Query<BudgetBo> query = budgetDao.queryBuilder()
                .where(BudgetBoDao.Properties.AId.eq(aid),
                        BudgetBoDao.Properties.Year.eq(year),
                        BudgetBoDao.Properties.Month.eq(month))
                .build();
        List<BudgetBo> list = query.list();
        // Takes the first match, or null when nothing matches.
        return list.size() > 0 ? list.get(0) : null;
    }
}
