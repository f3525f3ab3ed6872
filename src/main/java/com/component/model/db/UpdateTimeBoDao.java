/*
 * Maps UpdateTimeBo entities to rows of the tbl_updatetime SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. The column order id, listId, lasttime is fixed by Properties
 * and shared by createTable, both bindValues overloads (parameters 1 to 3) and the cursor readers
 * (offset + 0 to 2), so changing a column means changing all of them together. On insert,
 * bindValues fills the statement from the entity's getters, and updateKeyAfterInsert then writes
 * the new row id back into the entity.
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
 * DAO for table "tbl_updatetime".
*/
public class UpdateTimeBoDao extends AbstractDao<UpdateTimeBo, Long> {

    public static final String TABLENAME = "tbl_updatetime";

    /**
     * Properties of entity UpdateTimeBo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key stored in "_id", and it matches cursor column offset + 0 and
         * bind parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ListId = new Property(1, String.class, "listId", false, "LIST_ID");
        public final static Property Lasttime = new Property(2, String.class, "lasttime", false, "LASTTIME");
    }


    public UpdateTimeBoDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateTimeBoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This is either "IF NOT EXISTS " or empty, so that with ifNotExists false, creating an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LIST_ID is UNIQUE, so a second row with the same non-null listId violates the
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_updatetime\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIST_ID\" TEXT UNIQUE ," + // 1: listId
                "\"LASTTIME\" TEXT);"); // 2: lasttime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_updatetime\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateTimeBo entity) {
        // Bindings are cleared first because null fields are skipped below and must reach SQLite
        // as NULL, not as values left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null it stays unbound, so SQLite assigns the INTEGER PRIMARY KEY itself on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String listId = entity.getListId();
        if (listId != null) {
            stmt.bindString(2, listId);
        }
 
        String lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindString(3, lasttime);
        }
    }

    /**
     * This overload does the same as the DatabaseStatement one, for the Android SQLiteStatement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateTimeBo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String listId = entity.getListId();
        if (listId != null) {
            stmt.bindString(2, listId);
        }
 
        String lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindString(3, lasttime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check is needed because getLong returns 0 for NULL, which would look like a
        // real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UpdateTimeBo readEntity(Cursor cursor, int offset) {
        // The columns are read in Properties order starting at offset; with offset 0 that is id
        // from column 0, listId from 1 and lasttime from 2.
        UpdateTimeBo entity = new UpdateTimeBo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // listId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // lasttime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpdateTimeBo entity, int offset) {
        // This refills an existing entity in place rather than allocating a new one, with the same
        // column layout as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLasttime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UpdateTimeBo entity, long rowId) {
        // The generated rowId becomes the entity's id, so hasKey and getKey see the key right
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UpdateTimeBo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UpdateTimeBo entity) {
        // This is true once an id exists, whether set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on stored rows of this entity.
        return true;
    }
    
}
