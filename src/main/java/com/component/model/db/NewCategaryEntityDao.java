/*
 * Maps NewCategaryEntity objects to rows of the SQLite table tbl_new_category through greenDAO's
 * AbstractDao, keyed by a Long id. The Properties ordinals, the column order in createTable, the
 * 1-based bind slots in both bindValues overloads and the cursor offsets in both readEntity
 * methods all follow one shared sequence of 21 columns. Inserting, removing or reordering a field
 * therefore means changing every one of them in step. Writes go from entity through bindValues
 * into a statement, and reads go from a cursor through readEntity into an entity. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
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
 * The Long key type matches the nullable id field, and a null id is how an entity that has no row
 * yet is recognised.
 */
public class NewCategaryEntityDao extends AbstractDao<NewCategaryEntity, Long> {

    /**
     * Must equal the table name written literally in the createTable, index and dropTable SQL
     * below; renaming one without the others makes the statements address different tables.
     */
    public static final String TABLENAME = "tbl_new_category";

    /**
     * Properties of entity NewCategaryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position, so BType with ordinal 5 is bound to slot 6 and
         * read from cursor offset + 5. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AId = new Property(1, String.class, "aId", false, "A_ID");
        public final static Property CSubId = new Property(2, String.class, "cSubId", false, "C_SUB_ID");
        public final static Property CSubName = new Property(3, String.class, "cSubName", false, "C_SUB_NAME");
        public final static Property DeleteStatus = new Property(4, String.class, "deleteStatus", false, "DELETE_STATUS");
        /**
         * Properties typed int.class are exactly the columns created INTEGER NOT NULL, bound
         * unconditionally and read without a null check; the String.class ones are nullable TEXT
         * columns.
         */
        public final static Property BType = new Property(5, int.class, "bType", false, "B_TYPE");
        public final static Property RId = new Property(6, int.class, "rId", false, "R_ID");
        public final static Property CBaseName = new Property(7, String.class, "cBaseName", false, "C_BASE_NAME");
        public final static Property CId = new Property(8, int.class, "cId", false, "C_ID");
        public final static Property CName = new Property(9, String.class, "cName", false, "C_NAME");
        public final static Property ItemType = new Property(10, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property Color = new Property(11, String.class, "color", false, "COLOR");
        public final static Property IconId = new Property(12, int.class, "iconId", false, "ICON_ID");
        public final static Property Level = new Property(13, int.class, "level", false, "LEVEL");
        public final static Property SubSeq = new Property(14, String.class, "subSeq", false, "SUB_SEQ");
        public final static Property Icon = new Property(15, String.class, "icon", false, "ICON");
        public final static Property AccountType = new Property(16, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property AccountId = new Property(17, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Virtual = new Property(18, String.class, "virtual", false, "VIRTUAL");
        public final static Property Img = new Property(19, String.class, "img", false, "IMG");
        public final static Property ThumbImg = new Property(20, String.class, "thumbImg", false, "THUMB_IMG");
    }


    public NewCategaryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NewCategaryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement. With ifNotExists true
        // the method can run again on a database that already has them; with false a second run
        // fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with that slot NULL
        // gets a new id from SQLite larger than any used before in this table. The unique index
        // that follows rejects a second row with the same A_ID and C_ID pair, but SQLite treats
        // NULLs as distinct there, so rows whose A_ID is NULL never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_new_category\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"A_ID\" TEXT," + // 1: aId
                "\"C_SUB_ID\" TEXT," + // 2: cSubId
                "\"C_SUB_NAME\" TEXT," + // 3: cSubName
                "\"DELETE_STATUS\" TEXT," + // 4: deleteStatus
                "\"B_TYPE\" INTEGER NOT NULL ," + // 5: bType
                "\"R_ID\" INTEGER NOT NULL ," + // 6: rId
                "\"C_BASE_NAME\" TEXT," + // 7: cBaseName
                "\"C_ID\" INTEGER NOT NULL ," + // 8: cId
                "\"C_NAME\" TEXT," + // 9: cName
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 10: itemType
                "\"COLOR\" TEXT," + // 11: color
                "\"ICON_ID\" INTEGER NOT NULL ," + // 12: iconId
                "\"LEVEL\" INTEGER NOT NULL ," + // 13: level
                "\"SUB_SEQ\" TEXT," + // 14: subSeq
                "\"ICON\" TEXT," + // 15: icon
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 16: accountType
                "\"ACCOUNT_ID\" TEXT," + // 17: accountId
                "\"VIRTUAL\" TEXT," + // 18: virtual
                "\"IMG\" TEXT," + // 19: img
                "\"THUMB_IMG\" TEXT);"); // 20: thumbImg
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tbl_new_category_A_ID_C_ID " +
                "ON tbl_new_category" +
                " (\"A_ID\" ASC,\"C_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's index together with the table. With ifExists false the call
        // fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_new_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewCategaryEntity entity) {
        // Statements can be reused across entities, so clearing first resets every slot to NULL.
        // Without it, a slot skipped below for a null field would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which on insert makes SQLite assign the key; a non-null id
        // is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        // Each nullable String is bound only when present, in slot ordinal + 1. For example, aId
        // null and cId 7 leave slot 2 NULL and put 7 into slot 9.
        if (aId != null) {
            stmt.bindString(2, aId);
        }
 
        String cSubId = entity.getCSubId();
        if (cSubId != null) {
            stmt.bindString(3, cSubId);
        }
 
        String cSubName = entity.getCSubName();
        if (cSubName != null) {
            stmt.bindString(4, cSubName);
        }
 
        String deleteStatus = entity.getDeleteStatus();
        if (deleteStatus != null) {
            stmt.bindString(5, deleteStatus);
        }
        // Numeric fields are bound with no null check, matching their NOT NULL columns, so every
        // insert supplies a value for them.
        stmt.bindLong(6, entity.getBType());
        stmt.bindLong(7, entity.getRId());
 
        String cBaseName = entity.getCBaseName();
        if (cBaseName != null) {
            stmt.bindString(8, cBaseName);
        }
        stmt.bindLong(9, entity.getCId());
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(10, cName);
        }
        stmt.bindLong(11, entity.getItemType());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(12, color);
        }
        stmt.bindLong(13, entity.getIconId());
        stmt.bindLong(14, entity.getLevel());
 
        String subSeq = entity.getSubSeq();
        if (subSeq != null) {
            stmt.bindString(15, subSeq);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(16, icon);
        }
        stmt.bindLong(17, entity.getAccountType());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(18, accountId);
        }
 
        String virtual = entity.getVirtual();
        if (virtual != null) {
            stmt.bindString(19, virtual);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(20, img);
        }
 
        String thumbImg = entity.getThumbImg();
        if (thumbImg != null) {
            stmt.bindString(21, thumbImg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewCategaryEntity entity) {
        // Repeats the DatabaseStatement overload slot for slot, here for Android's
        // SQLiteStatement. A change to one overload must be copied to the other, or the two write
        // paths store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aId = entity.getAId();
        if (aId != null) {
            stmt.bindString(2, aId);
        }
 
        String cSubId = entity.getCSubId();
        if (cSubId != null) {
            stmt.bindString(3, cSubId);
        }
 
        String cSubName = entity.getCSubName();
        if (cSubName != null) {
            stmt.bindString(4, cSubName);
        }
 
        String deleteStatus = entity.getDeleteStatus();
        if (deleteStatus != null) {
            stmt.bindString(5, deleteStatus);
        }
        stmt.bindLong(6, entity.getBType());
        stmt.bindLong(7, entity.getRId());
 
        String cBaseName = entity.getCBaseName();
        if (cBaseName != null) {
            stmt.bindString(8, cBaseName);
        }
        stmt.bindLong(9, entity.getCId());
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(10, cName);
        }
        stmt.bindLong(11, entity.getItemType());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(12, color);
        }
        stmt.bindLong(13, entity.getIconId());
        stmt.bindLong(14, entity.getLevel());
 
        String subSeq = entity.getSubSeq();
        if (subSeq != null) {
            stmt.bindString(15, subSeq);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(16, icon);
        }
        stmt.bindLong(17, entity.getAccountType());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(18, accountId);
        }
 
        String virtual = entity.getVirtual();
        if (virtual != null) {
            stmt.bindString(19, virtual);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(20, img);
        }
 
        String thumbImg = entity.getThumbImg();
        if (thumbImg != null) {
            stmt.bindString(21, thumbImg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL, so a row's identity
        // is available without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewCategaryEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, so a cursor whose entity columns start after
        // other selected columns can still be decoded; with offset 3, cId comes from column 11.
        // The arguments are matched to NewCategaryEntity's constructor purely by position, so
        // their order must follow its parameters.
        NewCategaryEntity entity = new NewCategaryEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cSubId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cSubName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deleteStatus
            cursor.getInt(offset + 5), // bType
            cursor.getInt(offset + 6), // rId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cBaseName
            cursor.getInt(offset + 8), // cId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cName
            cursor.getInt(offset + 10), // itemType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // color
            cursor.getInt(offset + 12), // iconId
            cursor.getInt(offset + 13), // level
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // subSeq
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // icon
            cursor.getInt(offset + 16), // accountType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // accountId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // virtual
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // img
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // thumbImg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewCategaryEntity entity, int offset) {
        // Refills an existing instance rather than creating one, using the same column positions
        // and null rules as the constructor form. The int columns use getInt directly since their
        // columns are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCSubId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCSubName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeleteStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBType(cursor.getInt(offset + 5));
        entity.setRId(cursor.getInt(offset + 6));
        entity.setCBaseName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCId(cursor.getInt(offset + 8));
        entity.setCName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItemType(cursor.getInt(offset + 10));
        entity.setColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIconId(cursor.getInt(offset + 12));
        entity.setLevel(cursor.getInt(offset + 13));
        entity.setSubSeq(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIcon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAccountType(cursor.getInt(offset + 16));
        entity.setAccountId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVirtual(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setThumbImg(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewCategaryEntity entity, long rowId) {
        // Receives the row id SQLite assigned on insert. Storing it makes the entity's id match
        // its row, so later updates and deletes by key reach that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewCategaryEntity entity) {
        // Tolerates a null entity by returning a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NewCategaryEntity entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one. False
        // means the entity has no key yet and so has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these entities may be changed in place, which this
        // DAO depends on when it writes the generated key and cursor values back through setters.
        return true;
    }
    
}
