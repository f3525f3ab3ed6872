/*
 * Maps CategoryEntity's fourteen persisted fields to tbl_category through greenDAO's AbstractDao;
 * itemId and isSelect have no Property, no column and no binding. Properties ordinal n,
 * createTable column n, bind slot n+1 and cursor column offset+n all name one field. For example,
 * accountType is ordinal 10, bind slot 11 and cursor column offset+10, so adding or reordering a
 * field means changing every method here in step. An insert runs bindValues, then
 * updateKeyAfterInsert; readEntity turns a query row back into an entity, either new or refilled.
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
 * DAO for table "tbl_category".
 * One row per book and category: the unique index on A_ID and C_ID makes insertOrReplace of a
 * category the server sends again replace the stored row.
*/
public class CategoryEntityDao extends AbstractDao<CategoryEntity, Long> {

    public static final String TABLENAME = "tbl_category";

    /**
     * Properties of entity CategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property CId = new Property(3, int.class, "cId", false, "C_ID");
        public final static Property CName = new Property(4, String.class, "cName", false, "C_NAME");
        /**
         * The four int properties (CId, CType, RId, AccountType) have NOT NULL columns, since a
         * primitive always carries a value.
         */
        public final static Property CType = new Property(5, int.class, "cType", false, "C_TYPE");
        public final static Property RId = new Property(6, int.class, "rId", false, "R_ID");
        public final static Property RName = new Property(7, String.class, "rName", false, "R_NAME");
        public final static Property Color = new Property(8, String.class, "color", false, "COLOR");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        public final static Property AccountType = new Property(10, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property AccountId = new Property(11, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Virtual = new Property(12, String.class, "virtual", false, "VIRTUAL");
        public final static Property Img = new Property(13, String.class, "img", false, "IMG");
    }


    public CategoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both CREATE TABLE and CREATE UNIQUE INDEX, so running with true on
        // an existing database neither fails nor duplicates anything.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on (A_ID, C_ID) makes a plain insert of an existing pair fail with a
        // constraint error. insertOrReplace instead deletes the old row and writes the new one
        // with a new or given _id. UID is outside the index, so the same book and category for
        // another uid still clash, and a NULL A_ID never clashes.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_category\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"A_ID\" TEXT," + // 1: aId
                "\"UID\" TEXT," + // 2: uid
                "\"C_ID\" INTEGER NOT NULL ," + // 3: cId
                "\"C_NAME\" TEXT," + // 4: cName
                "\"C_TYPE\" INTEGER NOT NULL ," + // 5: cType
                "\"R_ID\" INTEGER NOT NULL ," + // 6: rId
                "\"R_NAME\" TEXT," + // 7: rName
                "\"COLOR\" TEXT," + // 8: color
                "\"ICON\" TEXT," + // 9: icon
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 10: accountType
                "\"ACCOUNT_ID\" TEXT," + // 11: accountId
                "\"VIRTUAL\" TEXT," + // 12: virtual
                "\"IMG\" TEXT);"); // 13: img
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tbl_category_A_ID_C_ID ON \"tbl_category\"" +
                " (\"A_ID\" ASC,\"C_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryEntity entity) {
        // Compiled statements are reused; without clearing, a null field here would keep the value
        // bound for the previous entity rather than NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound slot 1 is NULL, which makes SQLite assign the rowid on insert.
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
        // Primitive fields are bound unconditionally; a never-set cId is stored as 0 and still
        // takes part in the unique key.
        stmt.bindLong(4, entity.getCId());
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(5, cName);
        }
        stmt.bindLong(6, entity.getCType());
        // cType and rId are bound like cId: always, as integers, so their columns never hold NULL.
        stmt.bindLong(7, entity.getRId());
 
        String rName = entity.getRName();
        if (rName != null) {
            stmt.bindString(8, rName);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        // Slot 11 holds accountType, ordinal 10; this one-step shift between slot and ordinal runs
        // through the whole method.
        stmt.bindLong(11, entity.getAccountType());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(12, accountId);
        }
 
        String virtual = entity.getVirtual();
        if (virtual != null) {
            stmt.bindString(13, virtual);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(14, img);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        // Same bindings as the DatabaseStatement overload, for Android's own statement type; both
        // must change together.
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
        stmt.bindLong(4, entity.getCId());
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(5, cName);
        }
        stmt.bindLong(6, entity.getCType());
        stmt.bindLong(7, entity.getRId());
 
        String rName = entity.getRName();
        if (rName != null) {
            stmt.bindString(8, rName);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        stmt.bindLong(11, entity.getAccountType());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(12, accountId);
        }
 
        String virtual = entity.getVirtual();
        if (virtual != null) {
            stmt.bindString(13, virtual);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(14, img);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row, non-zero when a query returns
        // several entities side by side.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which matches the column order, so cursor column
        // offset+n feeds parameter n+1.
        CategoryEntity entity = new CategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getInt(offset + 3), // cId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cName
            cursor.getInt(offset + 5), // cType
            cursor.getInt(offset + 6), // rId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon
            cursor.getInt(offset + 10), // accountType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // accountId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // virtual
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // img
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        // Refills an existing entity with the same offsets as the constructor form; itemId and
        // isSelect keep whatever values they had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The int columns are read without a null check because bindValues never leaves their
        // slots unbound.
        entity.setCId(cursor.getInt(offset + 3));
        entity.setCName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCType(cursor.getInt(offset + 5));
        entity.setRId(cursor.getInt(offset + 6));
        entity.setRName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAccountType(cursor.getInt(offset + 10));
        entity.setAccountId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVirtual(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete
        // finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryEntity entity) {
        if(entity != null) {
            // getKey tolerates a null entity and returns null, while hasKey below does not.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CategoryEntity entity) {
        // Any non-null id, including 0, counts as having a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to set the key on the entity after insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
