/*
 * Records and reads last-update times per list id in the UpdateTimeBo table, using a greenDAO DAO
 * taken from DBManager's shared session and kept in one lazily created instance.
 */
package com.component.dbdao;

import android.database.sqlite.SQLiteDatabase;

import com.component.dbdao.core.DBManager;
import com.component.model.db.DaoSession;
import com.component.model.db.UpdateTimeBo;
import com.component.model.db.UpdateTimeBoDao;

import org.greenrobot.greendao.query.Query;

public final class UpdateTimeDB {

    private static UpdateTimeDB instance = null;
    private SQLiteDatabase db = null;
    private DaoSession ds = null;
    private UpdateTimeBoDao updateDao = null;

    private UpdateTimeDB() {
        this.db = DBManager.getInstance().getDatabase();
        this.ds = DBManager.getInstance().getDaoSession();
        this.updateDao = ds.getUpdateTimeBoDao();
    }

    public static UpdateTimeDB getInstance() {
        if (instance == null) {
            instance = new UpdateTimeDB();
        }
        return instance;
    }

    /**
     * 添加数据
     */
    public void addUpdateTime(UpdateTimeBo updateTimeBo) {

        updateDao.insertOrReplace(updateTimeBo);
    }


    public String queryUpdateTime(String listid) {


        Query<UpdateTimeBo> query = updateDao.queryBuilder()
                .where(UpdateTimeBoDao.Properties.ListId.eq(listid))
                .orderDesc(UpdateTimeBoDao.Properties.Lasttime)
                .build();
        // With no row for this ListId the method returns the string "0" rather than null.
        if (query.list().size() <= 0) {
            return "0";
        }

        return query.list().get(0).lasttime;


    }


}
