/*
 * Maps BudgetBo to tbl_budget through greenDAO's AbstractDao. Properties ordinal n, createTable
 * column n, bind slot n+1 and cursor column offset+n describe the same field, so all four must
 * change together. Inserts bind via bindValues and receive the new row id in updateKeyAfterInsert;
 * queries rebuild entities from the cursor with readEntity.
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
 * DAO for table "tbl_budget".
 * One budget per book and month: the unique index on A_ID and A_DATE (yyyyMM) makes
 * insertOrReplace of a month's budget replace the earlier one.
*/
public class BudgetBoDao extends AbstractDao<BudgetBo, Long> {

    public static final String TABLENAME = "tbl_budget";

    /**
     * Properties of entity BudgetBo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, String.class, "month", false, "MONTH");
        public final static Property ADate = new Property(5, String.class, "aDate", false, "A_DATE");
        /**
         * float.class maps to a REAL NOT NULL column, since a primitive has no null.
         */
        public final static Property Amount = new Property(6, float.class, "amount", false, "AMOUNT");
    }


    public BudgetBoDao(DaoConfig config) {
        super(config);
    }
    
    public BudgetBoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix guards both the table and its index, so createTable(db, true) on an existing
        // schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID, YEAR and MONTH are not in the unique index, so two rows with the same A_ID and
        // A_DATE clash even if their uid differs. Rows with a NULL A_ID or A_DATE never clash,
        // because SQLite keeps NULLs in a unique index distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_budget\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"A_ID\" TEXT," + // 1: aId
                "\"UID\" TEXT," + // 2: uid
                "\"YEAR\" TEXT," + // 3: year
                "\"MONTH\" TEXT," + // 4: month
                "\"A_DATE\" TEXT," + // 5: aDate
                "\"AMOUNT\" REAL NOT NULL);"); // 6: amount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tbl_budget_A_ID_A_DATE ON \"tbl_budget\"" +
                " (\"A_ID\" ASC,\"A_DATE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_budget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BudgetBo entity) {
        // Bindings survive between uses of a cached statement; clearing first makes every skipped
        // null field bind as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving slot 1 unbound for a new entity lets SQLite choose the rowid.
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(5, month);
        }
 
        String aDate = entity.getADate();
        if (aDate != null) {
            stmt.bindString(6, aDate);
        }
        // Always bound. The float is widened to double, so a value like 12.5f is stored exactly as
        // 12.5 in the REAL column.
        stmt.bindDouble(7, entity.getAmount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BudgetBo entity) {
        // Mirror of the DatabaseStatement overload for Android's statement type; its slot numbers
        // must match.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(5, month);
        }
 
        String aDate = entity.getADate();
        if (aDate != null) {
            stmt.bindString(6, aDate);
        }
        stmt.bindDouble(7, entity.getAmount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; column offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BudgetBo readEntity(Cursor cursor, int offset) {
        // Creates a new BudgetBo in constructor order; the refill overload below must use the same
        // offsets.
        BudgetBo entity = new BudgetBo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // month
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // aDate
            cursor.getFloat(offset + 6) // amount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BudgetBo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setADate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getFloat narrows the stored REAL back to float, so a value written as 0.1f reads back as
        // the same float.
        entity.setAmount(cursor.getFloat(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BudgetBo entity, long rowId) {
        // Writes the id SQLite assigned into the caller's object, so a later update or delete
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BudgetBo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BudgetBo entity) {
        // Reads entity directly, so a null argument throws, unlike getKey which returns null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao it may set the key on the entity after insert.
        return true;
    }
    
}
