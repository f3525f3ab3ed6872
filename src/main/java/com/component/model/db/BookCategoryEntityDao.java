/*
 * Maps BookCategoryEntity to tbl_book_category through greenDAO's AbstractDao. The Properties
 * ordinals, the column order in createTable, the 1-based bind slots in bindValues and the cursor
 * offsets in readEntity must line up: ordinal n is bind slot n+1 and cursor column offset+n. On
 * insert AbstractDao binds the entity with bindValues, then passes the new row id to
 * updateKeyAfterInsert; queries come back through readKey and readEntity.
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
 * DAO for table "tbl_book_category".
 * One row per book and category id (unique A_ID, C_ID).
*/
public class BookCategoryEntityDao extends AbstractDao<BookCategoryEntity, Long> {

    public static final String TABLENAME = "tbl_book_category";

    /**
     * Properties of entity BookCategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property CId = new Property(2, int.class, "cId", false, "C_ID");
        public final static Property CName = new Property(3, String.class, "cName", false, "C_NAME");
    }


    public BookCategoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BookCategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so calling with true on an existing
        // database does nothing rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // C_ID is NOT NULL because cId is a primitive int and is always bound. The unique index on
        // (A_ID, C_ID) makes a second plain insert of the same pair fail. Rows whose A_ID is NULL
        // never conflict, since SQLite keeps NULLs in a unique index distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_book_category\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"A_ID\" TEXT," + // 1: aId
                "\"C_ID\" INTEGER NOT NULL ," + // 2: cId
                "\"C_NAME\" TEXT);"); // 3: cName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tbl_book_category_A_ID_C_ID ON \"tbl_book_category\"" +
                " (\"A_ID\" ASC,\"C_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_book_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCategoryEntity entity) {
        // Statements are reused across entities and bindings persist until cleared, so without
        // this a null field would take the previous entity's value instead of staying NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
        stmt.bindLong(3, entity.getCId());
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(4, cName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCategoryEntity entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; keep
        // both in step when a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
        stmt.bindLong(3, entity.getCId());
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(4, cName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is non-zero when
        // several entities share a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookCategoryEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh instance; the setter overload below refills an existing one, so both must
        // read the same offsets.
        BookCategoryEntity entity = new BookCategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aId
            cursor.getInt(offset + 2), // cId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookCategoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCId(cursor.getInt(offset + 2));
        entity.setCName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookCategoryEntity entity, long rowId) {
        // Runs after an insert so the caller's object carries the key; later update or delete
        // calls find the row by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookCategoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookCategoryEntity entity) {
        // Unlike getKey this dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write the row id back into the entity after insert.
        return true;
    }
    
}
