/*
 * Gives one shared DAO wrapper over the account-book category order table, taking the database and
 * session from DBManager when it is first created. Writes go through insertOrReplace, and reads
 * filter on the AId column.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.component.dbdao.core.DBManager;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.ATypeListEntityDao;
import com.component.model.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 经典账本分类顺序表的单例访问; A_ID 唯一, 每个账本一行。
 */
public final class AtypeListEntityDB {

    private static AtypeListEntityDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private ATypeListEntityDao atypeDao = null;

    private AtypeListEntityDB() {
        // DBManager must be ready before the first getInstance call, because the constructor reads
        // from it.
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.atypeDao = ds.getATypeListEntityDao();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static AtypeListEntityDB getInstance() {
        if (instance == null) {
            instance = new AtypeListEntityDB();
        }
        return instance;
    }

    /**
     * 添加数据; 同一账本 (aId) 已有的行被替换
     */
    public void addAtypeEntiry(ATypeListEntity atypeEntity) {
        // Uses SQLite INSERT OR REPLACE, so a row that clashes on the key or a unique column is
        // removed before the new one is stored.
        atypeDao.insertOrReplace(atypeEntity);
    }

    /**
     * 账本 atype 的分类顺序, 没有时返回 null
     */
    public ATypeListEntity getAtypeDataByUidAtype(String atype) {
        List<ATypeListEntity> lis = getAtypeListList(atype);
        if (lis.size() == 0) {
            return null;
        }
        // Returns the first row of the filtered list, which is the only row while A_ID stays
        // unique.
        return lis.get(0);
    }

    /**
     * 查询 aid 为 atype 的数据列表, 可能为空, 不为 null
     */
    public List<ATypeListEntity> getAtypeListList(String atype) {
        // The argument is matched against the AId column, whatever its name suggests.
        Query<ATypeListEntity> query = atypeDao.queryBuilder()
                .where(ATypeListEntityDao.Properties.AId.eq(atype))
                .build();
        return query.list();
    }
}
