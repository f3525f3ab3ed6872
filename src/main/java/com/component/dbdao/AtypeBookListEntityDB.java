/*
 * Stores and queries ATypeBookListEntity rows through a greenDAO DAO taken from DBManager's shared
 * session, kept in one lazily created instance. Writes use insertOrReplace, and rows are removed
 * either by key or all at once. Every read goes through queryATypeList, which filters on the AId
 * column, and the two getters wrap its result.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IntRange;

import com.component.dbdao.core.DBManager;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.ATypeBookListEntityDao;
import com.component.model.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public final class AtypeBookListEntityDB {

    private static AtypeBookListEntityDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private ATypeBookListEntityDao categoryDao = null;

    private AtypeBookListEntityDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.categoryDao = ds.getATypeBookListEntityDao();
    }

    public static AtypeBookListEntityDB getInstance() {
        if (instance == null) {
            instance = new AtypeBookListEntityDB();
        }
        return instance;
    }

    /**
     * 添加数据
     */
    public void addAtypeEntiry(ATypeBookListEntity categoryEntity) {

        categoryDao.insertOrReplace(categoryEntity);
    }

    /**
     * 删除主键为entityId的对象数据
     */
    public void deleteStudent(@IntRange(from = 0) long entityId) {
        // @IntRange only drives lint checks; nothing here rejects a negative key at runtime.
        categoryDao.deleteByKey(entityId);

    }

    /**
     * 删除全部数据
     */
    public void deleteAll() {
        categoryDao.deleteAll();
    }

    public ATypeBookListEntity getAtypeDataByUidAtype(String atype){
        List<ATypeBookListEntity> lis=queryATypeList(atype);
        // Returns null rather than an empty result when no row has this AId, so callers must
        // null-check; otherwise it returns the first row in query order.
        if (lis.size()==0){
            return  null;
        }else {
            return lis.get(0);

        }

    }

    public List<ATypeBookListEntity> getAtypeListList(String atype){
        List<ATypeBookListEntity> lis=queryATypeList(atype);

        // Hands back queryATypeList's list unchanged, which is empty when nothing matches.
        return lis;


    }

    /**
     * 查询 aid 为 atype 的数据列表
     */
    public List<ATypeBookListEntity> queryATypeList(String atype) {

        Query<ATypeBookListEntity> query = categoryDao.queryBuilder()
                .where(ATypeBookListEntityDao.Properties.AId.eq(atype))
                .build();

        return  query.list();

    }

}
