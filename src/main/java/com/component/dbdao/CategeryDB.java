/*
 * Gives one shared object for writing and reading category rows through the greenDAO session held
 * by DBManager's instance. Writes replace any row with the same key. Reads pick one account book's
 * rows, optionally only one user's, ordered by cId ascending. DBManager must already have its
 * database and session ready before the first getInstance call, because the constructor fetches
 * them.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.component.dbdao.core.DBManager;
import com.component.model.db.CategoryEntity;
import com.component.model.db.CategoryEntityDao;
import com.component.model.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 经典账本分类表的单例访问; 表上 (A_ID, C_ID) 唯一, 同一账本同一分类再次写入时替换旧行。
 */
public final class CategeryDB {

    private static CategeryDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private CategoryEntityDao categoryDao = null;

    private CategeryDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.categoryDao = ds.getCategoryEntityDao();
    }

    /**
     * Builds the object on the first call and returns that same object afterwards, so every caller
     * shares one CategoryEntityDao.
     */
    public static CategeryDB getInstance() {
        if (instance == null) {
            instance = new CategeryDB();
        }
        return instance;
    }

    /**
     * 添加数据
     */
    public void addCategoryEntiry(CategoryEntity categoryEntity) {
        // insertOrReplace overwrites an existing row whose key matches instead of adding a second
        // one.
        categoryDao.insertOrReplace(categoryEntity);
    }

    /**
     * 一个事务里写入整个列表; null 或空列表不做任何事
     */
    public void addCategoryEntiryList(List<CategoryEntity> categoryEntitys) {
        // Returns early so that an empty batch opens no transaction.
        if (categoryEntitys == null || categoryEntitys.size() == 0) {
            return;
        }
        categoryDao.insertOrReplaceInTx(categoryEntitys);
    }

    /**
     * 账本 aid 的全部分类 (按 cId 升序), 没有时为空列表
     */
    public List<CategoryEntity> queryCategery(String aid) {
        // Both conditions of the two-argument overload are ANDed, so a row must match the book and
        // the user together.
        Query<CategoryEntity> query = categoryDao.queryBuilder()
                .where(CategoryEntityDao.Properties.AId.eq(aid))
                .orderAsc(CategoryEntityDao.Properties.CId)
                .build();
        return query.list();
    }

    /**
     * 账本 aid 中由用户 uid 存入的分类 (按 cId 升序), 没有时为空列表
     */
    public List<CategoryEntity> queryCategery(String aid, String uid) {
        Query<CategoryEntity> query = categoryDao.queryBuilder()
                .where(CategoryEntityDao.Properties.AId.eq(aid),
                        CategoryEntityDao.Properties.Uid.eq(uid))
                .orderAsc(CategoryEntityDao.Properties.CId)
                .build();
        return query.list();
    }
}
