/*
 * Moves ATypeBookListEntity objects to and from tbl_atype_book_list for greenDAO. Properties fixes
 * each field's column position. bindValues writes fields to statement slot position plus one,
 * readEntity and readKey read cursor column offset plus position, and createTable builds the
 * columns in that same order, so all four must change together. The id column is the SQLite rowid
 * and is filled in after insert.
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
 * DAO for table "tbl_atype_book_list".
 * One row per new-style book: A_ID is UNIQUE, so insertOrReplace of a book's sequences replaces
 * the stored ones.
*/
public class ATypeBookListEntityDao extends AbstractDao<ATypeBookListEntity, Long> {

    /**
     * createTable and dropTable spell this name literally, so renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "tbl_atype_book_list";

    /**
     * Properties of entity ATypeBookListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: AId is 1, so bindValues binds it at slot 2
         * and readEntity reads it at offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property IncomeUsedSeq = new Property(2, String.class, "incomeUsedSeq", false, "INCOME_USED_SEQ");
        public final static Property IncomeUnusedSeq = new Property(3, String.class, "incomeUnusedSeq", false, "INCOME_UNUSED_SEQ");
        public final static Property OutgoUsedSeq = new Property(4, String.class, "outgoUsedSeq", false, "OUTGO_USED_SEQ");
        public final static Property OutgoUnusedSeq = new Property(5, String.class, "outgoUnusedSeq", false, "OUTGO_UNUSED_SEQ");
    }


    public ATypeBookListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ATypeBookListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "tbl_atype_book_list" (...),
        // which does nothing when the table already exists; MigrationHelperUtil calls it this way.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid. No column has a DEFAULT, so a column left out
        // of an insert is NULL. SQLite treats NULLs as distinct under UNIQUE, so several rows with
        // a null A_ID can coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_atype_book_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"A_ID\" TEXT UNIQUE ," + // 1: aId
                "\"INCOME_USED_SEQ\" TEXT," + // 2: incomeUsedSeq
                "\"INCOME_UNUSED_SEQ\" TEXT," + // 3: incomeUnusedSeq
                "\"OUTGO_USED_SEQ\" TEXT," + // 4: outgoUsedSeq
                "\"OUTGO_UNUSED_SEQ\" TEXT);"); // 5: outgoUnusedSeq
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_atype_book_list\"";
        db.execSQL(sql);
    }

    /**
     * Both overloads bind the same values; this one takes greenDAO's Database statement wrapper,
     * the other a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ATypeBookListEntity entity) {
        // The statement is reused across entities, so clearing first keeps a null field from
        // inheriting the previous entity's value; an unbound slot is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
 
        String incomeUsedSeq = entity.getIncomeUsedSeq();
        if (incomeUsedSeq != null) {
            stmt.bindString(3, incomeUsedSeq);
        }
 
        String incomeUnusedSeq = entity.getIncomeUnusedSeq();
        if (incomeUnusedSeq != null) {
            stmt.bindString(4, incomeUnusedSeq);
        }
 
        String outgoUsedSeq = entity.getOutgoUsedSeq();
        if (outgoUsedSeq != null) {
            stmt.bindString(5, outgoUsedSeq);
        }
 
        String outgoUnusedSeq = entity.getOutgoUnusedSeq();
        if (outgoUnusedSeq != null) {
            stmt.bindString(6, outgoUnusedSeq);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ATypeBookListEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
 
        String incomeUsedSeq = entity.getIncomeUsedSeq();
        if (incomeUsedSeq != null) {
            stmt.bindString(3, incomeUsedSeq);
        }
 
        String incomeUnusedSeq = entity.getIncomeUnusedSeq();
        if (incomeUnusedSeq != null) {
            stmt.bindString(4, incomeUnusedSeq);
        }
 
        String outgoUsedSeq = entity.getOutgoUsedSeq();
        if (outgoUsedSeq != null) {
            stmt.bindString(5, outgoUsedSeq);
        }
 
        String outgoUnusedSeq = entity.getOutgoUnusedSeq();
        if (outgoUnusedSeq != null) {
            stmt.bindString(6, outgoUnusedSeq);
        }
    }

    /**
     * Reads only the id column, at offset because the entity's columns may start partway through a
     * joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ATypeBookListEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so a NULL column yields null rather than whatever
        // getLong or getString returns for it.
        ATypeBookListEntity entity = new ATypeBookListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // incomeUsedSeq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // incomeUnusedSeq
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // outgoUsedSeq
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // outgoUnusedSeq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ATypeBookListEntity entity, int offset) {
        // Overwrites every stored field of an existing object, for example to refresh it from a
        // newer row; category is not touched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIncomeUsedSeq(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIncomeUnusedSeq(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOutgoUsedSeq(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOutgoUnusedSeq(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ATypeBookListEntity entity, long rowId) {
        // rowId equals _id because of the rowid alias. Example: an entity inserted with a null id
        // into a table whose highest row is 6 normally gets 7 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ATypeBookListEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ATypeBookListEntity entity) {
        // Expects a non-null entity, unlike getKey, and reports whether it has been inserted or
        // given an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
