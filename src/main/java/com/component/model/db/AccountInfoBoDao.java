/*
 * Moves AccountInfoBo objects to and from tbl_account_info for greenDAO. Only the eight stored
 * fields are mapped. Each Properties position fixes the bind slot (position plus one), the cursor
 * column (offset plus position) and the column's place in createTable, so these change together.
 * The id column is the SQLite rowid and is copied back after insert.
 */
package com.component.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "tbl_account_info".
 * ACCOUNT_ID is UNIQUE, so insertOrReplace of a fund account the server sends again replaces
 * the stored row instead of adding a second one.
*/
public class AccountInfoBoDao extends AbstractDao<AccountInfoBo, Long> {

    /**
     * createTable and dropTable write this name out literally, so renaming the table means editing
     * all three.
     */
    public static final String TABLENAME = "tbl_account_info";

    /**
     * Properties of entity AccountInfoBo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: Remark is 7, so bindValues binds slot 8 and
         * readEntity reads offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property AccountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AccountNo = new Property(3, String.class, "accountNo", false, "ACCOUNT_NO");
        public final static Property AccountType = new Property(4, String.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property Ctime = new Property(5, String.class, "ctime", false, "CTIME");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
    }


    public AccountInfoBoDao(DaoConfig config) {
        super(config);
    }
    
    public AccountInfoBoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "tbl_account_info" (...),
        // which leaves an existing table alone; MigrationHelperUtil calls it that way.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the rowid alias. No column has a DEFAULT, so anything not
        // inserted is NULL. SQLite lets several rows share a null ACCOUNT_ID despite UNIQUE, since
        // NULLs count as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_account_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT_ID\" TEXT UNIQUE ," + // 1: accountId
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"ACCOUNT_NO\" TEXT," + // 3: accountNo
                "\"ACCOUNT_TYPE\" TEXT," + // 4: accountType
                "\"CTIME\" TEXT," + // 5: ctime
                "\"ICON\" TEXT," + // 6: icon
                "\"REMARK\" TEXT);"); // 7: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_account_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills the same eight slots as the SQLiteStatement overload below; this one takes greenDAO's
     * Database wrapper, and both must keep the same slot numbers.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfoBo entity) {
        // Clearing first matters because the statement is reused. Example: binding an account with
        // remark "cash" and then one with remark null leaves slot 8 unbound for the second, so it
        // is stored as NULL rather than "cash".
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite picks the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }
 
        String accountNo = entity.getAccountNo();
        if (accountNo != null) {
            stmt.bindString(4, accountNo);
        }
 
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(5, accountType);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(6, ctime);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    /**
     * Same slot layout as the overload above, for a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfoBo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }
 
        String accountNo = entity.getAccountNo();
        if (accountNo != null) {
            stmt.bindString(4, accountNo);
        }
 
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(5, accountType);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(6, ctime);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    /**
     * Reads only the key column; offset lets the account's columns begin partway through a joined
     * row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountInfoBo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, so a NULL becomes null instead of
        // what getLong or getString would return for it.
        AccountInfoBo entity = new AccountInfoBo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accountType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ctime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountInfoBo entity, int offset) {
        // Refreshes an existing object in place from the row; only the eight stored fields change,
        // and isChecked and totalAssert keep their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccountType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCtime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AccountInfoBo entity, long rowId) {
        // The insert's rowId is the _id value. Example: an account inserted with a null id after
        // highest row 3 normally gets id 4 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AccountInfoBo entity) {
        // Gives null both for a null entity and for one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AccountInfoBo entity) {
        // Requires a non-null entity, unlike getKey; true once an id has been set or written back
        // after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
