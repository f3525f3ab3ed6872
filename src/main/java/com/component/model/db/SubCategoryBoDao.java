/*
 * Maps SubCategoryBo objects to rows of tbl_sub_category through greenDAO's AbstractDao, keyed by
 * the Long id. The nine columns follow one order shared by the Properties ordinals, createTable,
 * the 1-based slots in both bindValues overloads and the cursor offsets in readEntity, so any
 * field change must be made in all of them. Inserts bind the object's fields, and reads either
 * build or refill an object from a cursor. After an insert, updateKeyAfterInsert writes the new
 * row id back into the object.
 */
package com.component.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SubCategoryBoDao extends AbstractDao<SubCategoryBo, Long> {

    /**
     * The same literal name appears in the create, index and drop SQL, so all of them must stay
     * equal to this constant.
     */
    public static final String TABLENAME = "tbl_sub_category";

    /**
     * Properties of entity SubCategoryBo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: Level, with ordinal 6, is bound to slot 7 and read
         * from offset + 6. The int-typed properties are the NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CSubId = new Property(1, String.class, "cSubId", false, "C_SUB_ID");
        public final static Property IconId = new Property(2, int.class, "iconId", false, "ICON_ID");
        public final static Property CSubName = new Property(3, String.class, "cSubName", false, "C_SUB_NAME");
        public final static Property ItemType = new Property(4, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
        public final static Property DeleteStatus = new Property(7, String.class, "deleteStatus", false, "DELETE_STATUS");
        public final static Property AId = new Property(8, String.class, "aId", false, "A_ID");
    }


    public SubCategoryBoDao(DaoConfig config) {
        super(config);
    }
    
    public SubCategoryBoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and index statements, so true lets a repeated call
        // pass over an existing schema and false makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is autoincremented when inserted as NULL. The unique index on C_SUB_ID makes
        // inserting a second row with an existing non-null cSubId fail with a constraint error,
        // while rows with NULL C_SUB_ID do not conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_sub_category\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"C_SUB_ID\" TEXT," + // 1: cSubId
                "\"ICON_ID\" INTEGER NOT NULL ," + // 2: iconId
                "\"C_SUB_NAME\" TEXT," + // 3: cSubName
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 4: itemType
                "\"COLOR\" TEXT," + // 5: color
                "\"LEVEL\" INTEGER NOT NULL ," + // 6: level
                "\"DELETE_STATUS\" TEXT," + // 7: deleteStatus
                "\"A_ID\" TEXT);"); // 8: aId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tbl_sub_category_C_SUB_ID " +
                "ON tbl_sub_category" +
                " (\"C_SUB_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The unique index on C_SUB_ID is dropped along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_sub_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubCategoryBo entity) {
        // Clears earlier bindings so a null field leaves its slot NULL instead of a previous
        // object's value. For example, color null leaves slot 6 NULL while level 2 goes into slot
        // 7.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, letting SQLite pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cSubId = entity.getCSubId();
        if (cSubId != null) {
            stmt.bindString(2, cSubId);
        }
        stmt.bindLong(3, entity.getIconId());
 
        String cSubName = entity.getCSubName();
        if (cSubName != null) {
            stmt.bindString(4, cSubName);
        }
        stmt.bindLong(5, entity.getItemType());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
        stmt.bindLong(7, entity.getLevel());
 
        String deleteStatus = entity.getDeleteStatus();
        if (deleteStatus != null) {
            stmt.bindString(8, deleteStatus);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(9, aId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubCategoryBo entity) {
        // Makes the same bindings for Android's SQLiteStatement, and both overloads must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cSubId = entity.getCSubId();
        if (cSubId != null) {
            stmt.bindString(2, cSubId);
        }
        stmt.bindLong(3, entity.getIconId());
 
        String cSubName = entity.getCSubName();
        if (cSubName != null) {
            stmt.bindString(4, cSubName);
        }
        stmt.bindLong(5, entity.getItemType());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
        stmt.bindLong(7, entity.getLevel());
 
        String deleteStatus = entity.getDeleteStatus();
        if (deleteStatus != null) {
            stmt.bindString(8, deleteStatus);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(9, aId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubCategoryBo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the SubCategoryBo constructor's parameter order; with offset 2,
        // aId comes from column 10.
        SubCategoryBo entity = new SubCategoryBo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cSubId
            cursor.getInt(offset + 2), // iconId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cSubName
            cursor.getInt(offset + 4), // itemType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // color
            cursor.getInt(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deleteStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // aId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubCategoryBo entity, int offset) {
        // Refills a passed instance, reading int fields without null checks since their columns
        // are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCSubId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconId(cursor.getInt(offset + 2));
        entity.setCSubName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemType(cursor.getInt(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setDeleteStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SubCategoryBo entity, long rowId) {
        // Stores the row id SQLite assigned, so the object now addresses its own row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubCategoryBo entity) {
        // Returns null for a null object instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SubCategoryBo entity) {
        // Requires a non-null object; false means it has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Objects are written back through setters, as updateKeyAfterInsert and readEntity(cursor,
        // entity, offset) both do.
        return true;
    }
    
}
