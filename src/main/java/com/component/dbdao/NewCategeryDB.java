/*
 * Manages NewCategaryEntity category rows through a greenDAO DAO taken from DBManager's shared
 * session, kept in one lazily created instance. Single and batch writes use insertOrReplace, so an
 * entity with an existing primary key overwrites that row. Lookups filter on AId together with CId
 * or BType, on AId alone, or on IconId. Most list queries return a fresh empty list when nothing
 * matches, and both single lookups return null.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.telrera.logger.Logger;
import com.component.dbdao.core.DBManager;
import com.component.model.db.DaoSession;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.NewCategaryEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public final class NewCategeryDB {

    private static NewCategeryDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private NewCategaryEntityDao subCategoryDao = null;
    private String uid = "0";

    private NewCategeryDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.subCategoryDao = ds.getNewCategaryEntityDao();
    }

    public static NewCategeryDB getInstance() {
        if (instance == null) {
            instance = new NewCategeryDB();
        }
        return instance;
    }

    /**
     * 添加数据
     */
    public void addCategoryEntiry(NewCategaryEntity categoryEntity) {

        subCategoryDao.insertOrReplace(categoryEntity);
    }

    /**
     * Makes the same call as addCategoryEntiry, so an entity whose key is absent is inserted
     * rather than updated.
     */
    public void updateSubCategoryEntiry(NewCategaryEntity categoryEntity) {

        subCategoryDao.insertOrReplace(categoryEntity);
    }

    public void deleteSubCategoryEntiry(String csubid, String aid) {
        Query<NewCategaryEntity> categoryEntityQuery = subCategoryDao.queryBuilder()
                .where(
                        NewCategaryEntityDao.Properties.CId.eq(csubid),
                        NewCategaryEntityDao.Properties.AId.eq(aid)
                )
                .build();
        // Only the first row matching both CId and AId is deleted, and the log line is written
        // only when a row was removed.
        if (categoryEntityQuery.list().size() > 0) {
            subCategoryDao.delete(categoryEntityQuery.list().get(0));
            Logger.d("delete success csubid =" + csubid);
        }
    }

    public void addCategoryEntiryList(List<NewCategaryEntity> categoryEntitys) {
        // Null or empty input returns early; otherwise the whole batch is written in one
        // transaction by insertOrReplaceInTx.
        if (categoryEntitys == null || categoryEntitys.size() == 0) {
            return;
        }
        subCategoryDao.insertOrReplaceInTx(categoryEntitys);
    }


    /**
     * 按 aid 和 cid 查询第一条数据,不存在返回null
     */
    public NewCategaryEntity queryCategeryByCid(String aid, int cid) {

        Query<NewCategaryEntity> query = subCategoryDao.queryBuilder()
                .where(NewCategaryEntityDao.Properties.CId.eq(cid),
                        NewCategaryEntityDao.Properties.AId.eq(aid)
                )
                .orderAsc(NewCategaryEntityDao.Properties.Id)
                .build();
        if (query.list().size() > 0) {
            return query.list().get(0);
        } else {
            return null;
        }

    }




    public List<NewCategaryEntity> queryCategery(String aid, String btype) {

        // 按 aid 和 btype 过滤
        Query<NewCategaryEntity> query = subCategoryDao.queryBuilder()
                .where(
                        NewCategaryEntityDao.Properties.AId.eq(aid),
                        NewCategaryEntityDao.Properties.BType.eq(btype)
                )
                .build();


        return query.list();


    }
    /**
     * Unlike the String-btype overload, this one compares BType against an int and returns a new
     * empty ArrayList when nothing matches.
     */
    public List<NewCategaryEntity> queryCategery(String aid, int btype) {

        Query<NewCategaryEntity> query = subCategoryDao.queryBuilder()
                .where(
                        NewCategaryEntityDao.Properties.AId.eq(aid),
                        NewCategaryEntityDao.Properties.BType.eq(btype)
                )
                .build();
        if (query.list() != null && query.list().size() != 0)
            return query.list();
        return new ArrayList<>();

    }

    public List<NewCategaryEntity> queryCategery(String aid) {


        Query<NewCategaryEntity> query = subCategoryDao.queryBuilder()
                .where(NewCategaryEntityDao.Properties.AId.eq(aid.trim()))
                .build();
        if (query.list() != null && query.list().size() != 0)
            return query.list();
        return new ArrayList<>();

    }

    public List<NewCategaryEntity> querySubCategery(String aid) {


        // Uses the same trimmed-AId filter as queryCategery(String), so it returns the same rows.
        Query<NewCategaryEntity> query = subCategoryDao.queryBuilder()
                .where(NewCategaryEntityDao.Properties.AId.eq(aid.trim()))

                .build();
        if (query.list() != null && query.list().size() != 0)
            return query.list();
        return new ArrayList<>();

    }


    public NewCategaryEntity queryCategeryByIconId(String icon_id) {


        Query<NewCategaryEntity> query = subCategoryDao.queryBuilder()
                .where(NewCategaryEntityDao.Properties.IconId.eq(icon_id.trim()))

                .build();
        if (query.list() != null && query.list().size() != 0)
            return query.list().get(0);
        return null;

    }


    /**
     * 删除全部数据
     */
    public void deleteAll() {
        subCategoryDao.deleteAll();
    }
}
