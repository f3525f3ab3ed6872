/*
 * Keeps SubCategoryBo rows in a greenDAO table reached through DBManager's shared session, kept in
 * one lazily created instance. Inserts and updates both use insertOrReplace, keyed on the entity's
 * primary key. Deletes and single lookups select by CSubId, and list queries select by AId.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.telrera.logger.Logger;
import com.component.dbdao.core.DBManager;
import com.component.model.db.DaoSession;
import com.component.model.db.SubCategoryBo;
import com.component.model.db.SubCategoryBoDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public final class SubCategeryDB {

    private static SubCategeryDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private SubCategoryBoDao subCategoryDao = null;
    private String uid = "0";

    private SubCategeryDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.subCategoryDao = ds.getSubCategoryBoDao();
    }

    public static SubCategeryDB getInstance() {
        if (instance == null) {
            instance = new SubCategeryDB();
        }
        return instance;
    }

    /**
     * 添加数据
     */
    public void addCategoryEntiry(SubCategoryBo categoryEntity) {

        // A null entity is logged and ignored here; updateSubCategoryEntiry has no such check.
        if (categoryEntity == null) {
            Logger.e("categoryEntity is Null");
            return;
        }
        subCategoryDao.insertOrReplace(categoryEntity);
    }

    public void updateSubCategoryEntiry(SubCategoryBo categoryEntity) {

        // Writes the same way as addCategoryEntiry, inserting a new row when none has this key.
        subCategoryDao.insertOrReplace(categoryEntity);
    }

    public void deleteSubCategoryEntiry(String csubid) {
        Query<SubCategoryBo> subCategoryBoQuery = subCategoryDao.queryBuilder()
                .where(SubCategoryBoDao.Properties.CSubId.eq(csubid))
                .build();
        // Only the first row with this CSubId is removed; any further rows with the same CSubId
        // stay.
        if (subCategoryBoQuery.list().size() > 0) {
            subCategoryDao.delete(subCategoryBoQuery.list().get(0));
        }
    }


    public List<SubCategoryBo> queryCategery(String aid) {

        Query<SubCategoryBo> query = subCategoryDao.queryBuilder()
                .where(SubCategoryBoDao.Properties.AId.eq(aid))
                .build();
        // Returns the query result as is, which is empty when no row has this AId.
        return query.list();


    }

    public SubCategoryBo queryCategeryBycSubId(String cSubId) {
        Query<SubCategoryBo> query = subCategoryDao.queryBuilder()
                .where(SubCategoryBoDao.Properties.CSubId.eq(cSubId))
                .build();
        // Returns the first row with this CSubId, or null when none exists.
        if (query.list().size() > 0) {
            return query.list().get(0);
        } else return null;
    }

    /**
     * 删除全部数据
     */
    public void deleteAll() {
        subCategoryDao.deleteAll();
    }
}
