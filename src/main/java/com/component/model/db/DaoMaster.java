/*
 * Defines schema version 4 of a greenDAO database with ten entity tables and provides the ways to
 * open it. createAllTables and dropAllTables run each DAO's table statement. OpenHelper creates
 * the tables when Android creates the database file, and DevOpenHelper answers a version change by
 * dropping and recreating every table, which loses stored rows. The constructor registers each DAO
 * class, building the configuration map that newSession hands to DaoSession. The usual order is:
 * open a Database through a helper, wrap it in DaoMaster, then call newSession.
 */
package com.component.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes Android call onUpgrade
     * on databases created under a lower number.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each statement is a plain CREATE TABLE, which fails if that table
        // is already present.
        AccountInfoBoDao.createTable(db, ifNotExists);
        ATypeBookListEntityDao.createTable(db, ifNotExists);
        ATypeListEntityDao.createTable(db, ifNotExists);
        BookCategoryEntityDao.createTable(db, ifNotExists);
        BudgetBoDao.createTable(db, ifNotExists);
        CategoryEntityDao.createTable(db, ifNotExists);
        ListItemBODao.createTable(db, ifNotExists);
        NewCategaryEntityDao.createTable(db, ifNotExists);
        SubCategoryBoDao.createTable(db, ifNotExists);
        UpdateTimeBoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that were never created are skipped instead of raising an
        // error.
        AccountInfoBoDao.dropTable(db, ifExists);
        ATypeBookListEntityDao.dropTable(db, ifExists);
        ATypeListEntityDao.dropTable(db, ifExists);
        BookCategoryEntityDao.dropTable(db, ifExists);
        BudgetBoDao.dropTable(db, ifExists);
        CategoryEntityDao.dropTable(db, ifExists);
        ListItemBODao.dropTable(db, ifExists);
        NewCategaryEntityDao.dropTable(db, ifExists);
        SubCategoryBoDao.dropTable(db, ifExists);
        UpdateTimeBoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This runs on a brand-new database and, from DevOpenHelper, right after every table
            // is dropped, so no table exists yet and false cannot collide.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping comes before recreating, so an upgrade from version 3 to 4 deletes every
            // stored row rather than migrating it.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade first as the
        // stored version requires.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass builds a DaoConfig for that DAO into daoConfigMap. DaoSession's
        // constructor looks up all ten, so a DAO left out here makes session creation fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountInfoBoDao.class);
        registerDaoClass(ATypeBookListEntityDao.class);
        registerDaoClass(ATypeListEntityDao.class);
        registerDaoClass(BookCategoryEntityDao.class);
        registerDaoClass(BudgetBoDao.class);
        registerDaoClass(CategoryEntityDao.class);
        registerDaoClass(ListItemBODao.class);
        registerDaoClass(NewCategaryEntityDao.class);
        registerDaoClass(SubCategoryBoDao.class);
        registerDaoClass(UpdateTimeBoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
