/*
 * Keeps one shared database connection and DAO session for the process, built lazily from the
 * Context saved by init. The first getInstance call opens the database, and throws
 * IllegalStateException if init has not run. Every later call returns that same object, so all
 * callers share one SQLiteDatabase and one DaoSession.
 */
package com.component.dbdao.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.component.model.db.DaoMaster;
import com.component.model.db.DaoSession;

/**
 * 本地数据库入口: 用 DBOpenHelper 打开数据库 (升级时由它执行 migrator), 各 *DB 单例从这里取
 * SQLiteDatabase 和 DaoSession。应用启动时 (BaseApplication.onCreate) 先调用 {@link #init(Context)}。
 */
public final class DBManager {

    private static final String DB_NAME = "account.db";

    private static DBManager instance = null;
    private static Context appContext = null;

    private DBOpenHelper openHelper = null;
    private SQLiteDatabase database = null;
    private DaoSession daoSession = null;

    /**
     * Called only from getInstance, so opening the file, and any upgrade it triggers, runs on
     * whichever thread first asks for the instance.
     */
    private DBManager(Context context) {
        this.openHelper = new DBOpenHelper(context, DB_NAME, null);
        this.database = openHelper.getWritableDatabase();
        this.daoSession = new DaoMaster(database).newSession();
    }

    /**
     * 记下应用的 Context; 数据库在第一次 getInstance() 时才打开。
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            if (appContext == null) {
                throw new IllegalStateException("DBManager.init(context) must be called first");
            }
            instance = new DBManager(appContext);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
