/*
 * Moves ATypeListEntity objects to and from tbl_atype_list for greenDAO. Each Properties position
 * is also the bind slot minus one, the cursor column after offset, and the column's place in
 * createTable, so adding or reordering a field means changing all of these together. The id column
 * is the SQLite rowid and is written back to the entity after insert.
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
 * DAO for table "tbl_atype_list".
 * One row per classic book: A_ID is UNIQUE, so insertOrReplace of a book's sequences replaces
 * the stored ones.
*/
public class ATypeListEntityDao extends AbstractDao<ATypeListEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename has to touch all three.
     */
    public static final String TABLENAME = "tbl_atype_list";

    /**
     * Properties of entity ATypeListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: Uid is 2, so bindValues puts it in slot 3 and
         * readEntity reads offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property IncomeSeq1 = new Property(3, String.class, "incomeSeq1", false, "INCOME_SEQ1");
        public final static Property IncomeSeq2 = new Property(4, String.class, "incomeSeq2", false, "INCOME_SEQ2");
        public final static Property OutgoSeq1 = new Property(5, String.class, "outgoSeq1", false, "OUTGO_SEQ1");
        public final static Property OutgoSeq2 = new Property(6, String.class, "outgoSeq2", false, "OUTGO_SEQ2");
    }


    public ATypeListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ATypeListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "tbl_atype_list" (...), a
        // no-op when the table exists, which is how MigrationHelperUtil calls it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid. There are no DEFAULT clauses, so columns left
        // out of an insert are NULL. Under UNIQUE, SQLite counts NULLs as distinct, so rows with a
        // null A_ID do not collide.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_atype_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"A_ID\" TEXT UNIQUE ," + // 1: aId
                "\"UID\" TEXT," + // 2: uid
                "\"INCOME_SEQ1\" TEXT," + // 3: incomeSeq1
                "\"INCOME_SEQ2\" TEXT," + // 4: incomeSeq2
                "\"OUTGO_SEQ1\" TEXT," + // 5: outgoSeq1
                "\"OUTGO_SEQ2\" TEXT);"); // 6: outgoSeq2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_atype_list\"";
        db.execSQL(sql);
    }

    /**
     * Binds the same slots as the SQLiteStatement overload below; this one serves greenDAO's
     * Database wrapper, and the two must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ATypeListEntity entity) {
        // Statements are reused, so bindings are cleared first; otherwise a null field would keep
        // the value bound for the previous entity. Unbound slots are stored as NULL.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite choose the rowid on insert.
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
 
        String incomeSeq1 = entity.getIncomeSeq1();
        if (incomeSeq1 != null) {
            stmt.bindString(4, incomeSeq1);
        }
 
        String incomeSeq2 = entity.getIncomeSeq2();
        if (incomeSeq2 != null) {
            stmt.bindString(5, incomeSeq2);
        }
 
        String outgoSeq1 = entity.getOutgoSeq1();
        if (outgoSeq1 != null) {
            stmt.bindString(6, outgoSeq1);
        }
 
        String outgoSeq2 = entity.getOutgoSeq2();
        if (outgoSeq2 != null) {
            stmt.bindString(7, outgoSeq2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ATypeListEntity entity) {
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
 
        String incomeSeq1 = entity.getIncomeSeq1();
        if (incomeSeq1 != null) {
            stmt.bindString(4, incomeSeq1);
        }
 
        String incomeSeq2 = entity.getIncomeSeq2();
        if (incomeSeq2 != null) {
            stmt.bindString(5, incomeSeq2);
        }
 
        String outgoSeq1 = entity.getOutgoSeq1();
        if (outgoSeq1 != null) {
            stmt.bindString(6, outgoSeq1);
        }
 
        String outgoSeq2 = entity.getOutgoSeq2();
        if (outgoSeq2 != null) {
            stmt.bindString(7, outgoSeq2);
        }
    }

    /**
     * Reads just the key column; offset allows this entity's columns to begin partway through a
     * wider row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ATypeListEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL becomes null instead of the value
        // getLong or getString would give.
        ATypeListEntity entity = new ATypeListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // incomeSeq1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // incomeSeq2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // outgoSeq1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // outgoSeq2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ATypeListEntity entity, int offset) {
        // Refreshes an existing object in place from the row, setting all seven stored fields;
        // category keeps its current list.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIncomeSeq1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIncomeSeq2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOutgoSeq1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOutgoSeq2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ATypeListEntity entity, long rowId) {
        // The insert's rowId is the _id value. Example: inserting with a null id after the highest
        // row 10 normally sets id to 11.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ATypeListEntity entity) {
        // Null entity and not-yet-inserted entity both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ATypeListEntity entity) {
        // Needs a non-null entity, unlike getKey; true once an id has been set or read back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
