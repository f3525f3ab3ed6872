/*
 * Maps ListItemBO objects to rows of the SQLite table tbl_bill through greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in _id. The Properties ordinals, the column list in
 * createTable, the 1-based bind indexes in both bindValues overloads and the cursor offsets in
 * readEntity all describe the same 33 columns in the same order. Any column change must therefore
 * be made in all of them together. On write, greenDAO calls bindValues to fill an insert or update
 * statement, then updateKeyAfterInsert to copy the new row id back. On read, it calls readKey or
 * readEntity with the offset where this table's columns start in the cursor.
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
 * The Long key type is the _id column; a null key on insert lets SQLite choose the row id.
 */
public class ListItemBODao extends AbstractDao<ListItemBO, Long>
{

	/**
	 * Must match the table name literal written into createTable and dropTable, which do not read
	 * this constant.
	 */
	public static final String TABLENAME = "tbl_bill";

	/**
	 * Each Property gives ordinal, Java type, field name, primary-key flag and column name. The
	 * ordinal equals the cursor column offset used in readEntity and is one less than the
	 * statement index used in bindValues.
	 */
	public static class Properties
	{
		/**
		 * The only key property; its column _id is INTEGER PRIMARY KEY, so SQLite fills it from
		 * the row id when it is left unbound.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * Backed by a UNIQUE column, so two rows cannot share one non-null itemId, while SQLite
		 * still allows several rows whose itemId is NULL.
		 */
		public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
		public final static Property AId = new Property(2, String.class, "aId", false, "A_ID");
		public final static Property AType = new Property(3, String.class, "aType", false, "A_TYPE");
		/**
		 * int properties map to INTEGER NOT NULL columns and are always bound, so an entity whose
		 * field was never set stores 0 rather than NULL.
		 */
		public final static Property CType = new Property(4, int.class, "cType", false, "C_TYPE");
		public final static Property CId = new Property(5, int.class, "cId", false, "C_ID");
		public final static Property CName = new Property(6, String.class, "cName", false, "C_NAME");
		public final static Property RId = new Property(7, int.class, "rId", false, "R_ID");
		public final static Property LocalData = new Property(8, int.class, "localData", false, "LOCAL_DATA");
		public final static Property RName = new Property(9, String.class, "rName", false, "R_NAME");
		public final static Property ADate = new Property(10, String.class, "aDate", false, "A_DATE");
		public final static Property Ctime = new Property(11, int.class, "ctime", false, "CTIME");
		public final static Property Mtime = new Property(12, int.class, "mtime", false, "MTIME");
		/**
		 * A double stored as REAL NOT NULL, bound with bindDouble at index 14 and read back with
		 * getDouble at offset + 13.
		 */
		public final static Property Amount = new Property(13, double.class, "amount", false, "AMOUNT");
		public final static Property Remark = new Property(14, String.class, "remark", false, "REMARK");
		public final static Property Icon = new Property(15, String.class, "icon", false, "ICON");
		public final static Property Color = new Property(16, String.class, "color", false, "COLOR");
		public final static Property Uid = new Property(17, String.class, "uid", false, "UID");
		public final static Property Nickname = new Property(18, String.class, "nickname", false, "NICKNAME");
		public final static Property Year = new Property(19, String.class, "year", false, "YEAR");
		public final static Property Month = new Property(20, String.class, "month", false, "MONTH");
		public final static Property Day = new Property(21, String.class, "day", false, "DAY");
		public final static Property DeleteStatus = new Property(22, int.class, "deleteStatus", false, "DELETE_STATUS");
		public final static Property AccountType = new Property(23, int.class, "accountType", false, "ACCOUNT_TYPE");
		public final static Property AccountId = new Property(24, int.class, "accountId", false, "ACCOUNT_ID");
		/**
		 * Unlike the other properties, the column name isVirtual does not follow the upper-case
		 * form of the field name, so raw SQL must use that exact name or this property's
		 * columnName.
		 */
		public final static Property Virtual = new Property(25, String.class, "virtual", false, "isVirtual");
		public final static Property Img = new Property(26, String.class, "img", false, "IMG");
		public final static Property ImgThumb = new Property(27, String.class, "imgThumb", false, "IMG_THUMB");
		public final static Property CSubId = new Property(28, String.class, "cSubId", false, "C_SUB_ID");
		public final static Property CSubName = new Property(29, String.class, "cSubName", false, "C_SUB_NAME");
		public final static Property Ccy = new Property(30, String.class, "ccy", false, "CCY");
		public final static Property CnyAnt = new Property(31, String.class, "cnyAnt", false, "CNY_ANT");
		public final static Property IconId = new Property(32, String.class, "iconId", false, "ICON_ID");
	}


	/**
	 * Builds the DAO without a session; the other constructor also hands a DaoSession to
	 * AbstractDao.
	 */
	public ListItemBODao(DaoConfig config)
	{
		super(config);
	}
	
	public ListItemBODao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists)
	{
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
		// an existing table does nothing instead of raising an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here fixes positions 0 to 32 that readEntity and bindValues rely on.
		// Primitive fields get NOT NULL, while String and Long fields stay nullable.
		db.execSQL("CREATE TABLE " + constraint + "\"tbl_bill\" (" +//
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"ITEM_ID\" TEXT UNIQUE ," + // 1: itemId
				"\"A_ID\" TEXT," + // 2: aId
				"\"A_TYPE\" TEXT," + // 3: aType
				"\"C_TYPE\" INTEGER NOT NULL ," + // 4: cType
				"\"C_ID\" INTEGER NOT NULL ," + // 5: cId
				"\"C_NAME\" TEXT," + // 6: cName
				"\"R_ID\" INTEGER NOT NULL ," + // 7: rId
				"\"LOCAL_DATA\" INTEGER NOT NULL ," + // 8: localData
				"\"R_NAME\" TEXT," + // 9: rName
				"\"A_DATE\" TEXT," + // 10: aDate
				"\"CTIME\" INTEGER NOT NULL ," + // 11: ctime
				"\"MTIME\" INTEGER NOT NULL ," + // 12: mtime
				"\"AMOUNT\" REAL NOT NULL ," + // 13: amount
				"\"REMARK\" TEXT," + // 14: remark
				"\"ICON\" TEXT," + // 15: icon
				"\"COLOR\" TEXT," + // 16: color
				"\"UID\" TEXT," + // 17: uid
				"\"NICKNAME\" TEXT," + // 18: nickname
				"\"YEAR\" TEXT," + // 19: year
				"\"MONTH\" TEXT," + // 20: month
				"\"DAY\" TEXT," + // 21: day
				"\"DELETE_STATUS\" INTEGER NOT NULL ," + // 22: deleteStatus
				"\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 23: accountType
				"\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 24: accountId
				"\"isVirtual\" TEXT," + // 25: virtual
				"\"IMG\" TEXT," + // 26: img
				"\"IMG_THUMB\" TEXT," + // 27: imgThumb
				"\"C_SUB_ID\" TEXT," + // 28: cSubId
				"\"C_SUB_NAME\" TEXT," + // 29: cSubName
				"\"CCY\" TEXT," + // 30: ccy
				"\"CNY_ANT\" TEXT," + // 31: cnyAnt
				"\"ICON_ID\" TEXT);"); // 32: iconId
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists)
	{
		// Without IF EXISTS, dropping a table that is not there makes execSQL raise an SQL error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_bill\"";
		db.execSQL(sql);
	}

	/**
	 * Fills a prepared insert or update statement from the entity, binding each field at its
	 * ordinal plus one; for example cName, ordinal 6, goes to index 7.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, ListItemBO entity)
	{
		// The statement is reused across entities, so old values are cleared first. Without this,
		// a null field would keep the previous entity's value instead of becoming NULL.
		stmt.clearBindings();

		// A null id is left unbound, so it is inserted as NULL and SQLite assigns the next row id,
		// which updateKeyAfterInsert then copies back.
		Long id = entity.getId();
		if(id != null)
		{
			stmt.bindLong(1, id);
		}

		String itemId = entity.getItemId();
		if(itemId != null)
		{
			stmt.bindString(2, itemId);
		}

		String aId = entity.getAId();
		if(aId != null)
		{
			stmt.bindString(3, aId);
		}

		String aType = entity.getAType();
		if(aType != null)
		{
			stmt.bindString(4, aType);
		}
		// Primitive getters cannot return null, so they are bound without a check, matching their
		// NOT NULL columns.
		stmt.bindLong(5, entity.getCType());
		stmt.bindLong(6, entity.getCId());

		String cName = entity.getCName();
		if(cName != null)
		{
			stmt.bindString(7, cName);
		}
		stmt.bindLong(8, entity.getRId());
		stmt.bindLong(9, entity.getLocalData());

		String rName = entity.getRName();
		if(rName != null)
		{
			stmt.bindString(10, rName);
		}

		String aDate = entity.getADate();
		if(aDate != null)
		{
			stmt.bindString(11, aDate);
		}
		stmt.bindLong(12, entity.getCtime());
		stmt.bindLong(13, entity.getMtime());
		// amount, ordinal 13, is the only REAL column and so the only bindDouble call.
		stmt.bindDouble(14, entity.getAmount());

		String remark = entity.getRemark();
		if(remark != null)
		{
			stmt.bindString(15, remark);
		}

		String icon = entity.getIcon();
		if(icon != null)
		{
			stmt.bindString(16, icon);
		}

		String color = entity.getColor();
		if(color != null)
		{
			stmt.bindString(17, color);
		}

		String uid = entity.getUid();
		if(uid != null)
		{
			stmt.bindString(18, uid);
		}

		String nickname = entity.getNickname();
		if(nickname != null)
		{
			stmt.bindString(19, nickname);
		}

		String year = entity.getYear();
		if(year != null)
		{
			stmt.bindString(20, year);
		}

		String month = entity.getMonth();
		if(month != null)
		{
			stmt.bindString(21, month);
		}

		String day = entity.getDay();
		if(day != null)
		{
			stmt.bindString(22, day);
		}
		stmt.bindLong(23, entity.getDeleteStatus());
		stmt.bindLong(24, entity.getAccountType());
		stmt.bindLong(25, entity.getAccountId());

		String virtual = entity.getVirtual();
		if(virtual != null)
		{
			stmt.bindString(26, virtual);
		}

		String img = entity.getImg();
		if(img != null)
		{
			stmt.bindString(27, img);
		}

		String imgThumb = entity.getImgThumb();
		if(imgThumb != null)
		{
			stmt.bindString(28, imgThumb);
		}

		String cSubId = entity.getCSubId();
		if(cSubId != null)
		{
			stmt.bindString(29, cSubId);
		}

		String cSubName = entity.getCSubName();
		if(cSubName != null)
		{
			stmt.bindString(30, cSubName);
		}

		String ccy = entity.getCcy();
		if(ccy != null)
		{
			stmt.bindString(31, ccy);
		}

		String cnyAnt = entity.getCnyAnt();
		if(cnyAnt != null)
		{
			stmt.bindString(32, cnyAnt);
		}

		String iconId = entity.getIconId();
		if(iconId != null)
		{
			stmt.bindString(33, iconId);
		}
	}

	/**
	 * Performs the same binding as the DatabaseStatement overload, but on a raw Android
	 * SQLiteStatement. Both overloads must keep identical indexes and null handling.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, ListItemBO entity)
	{
		stmt.clearBindings();

		Long id = entity.getId();
		if(id != null)
		{
			stmt.bindLong(1, id);
		}
		String itemId = entity.getItemId();
		if(itemId != null)
		{
			stmt.bindString(2, itemId);
		}
		String aId = entity.getAId();
		if(aId != null)
		{
			stmt.bindString(3, aId);
		}
		String aType = entity.getAType();
		if(aType != null)
		{
			stmt.bindString(4, aType);
		}
		stmt.bindLong(5, entity.getCType());
		stmt.bindLong(6, entity.getCId());
		String cName = entity.getCName();
		if(cName != null)
		{
			stmt.bindString(7, cName);
		}
		stmt.bindLong(8, entity.getRId());
		stmt.bindLong(9, entity.getLocalData());
		String rName = entity.getRName();
		if(rName != null)
		{
			stmt.bindString(10, rName);
		}
		String aDate = entity.getADate();
		if(aDate != null)
		{
			stmt.bindString(11, aDate);
		}
		stmt.bindLong(12, entity.getCtime());
		stmt.bindLong(13, entity.getMtime());
		stmt.bindDouble(14, entity.getAmount());
		String remark = entity.getRemark();
		if(remark != null)
		{
			stmt.bindString(15, remark);
		}
		String icon = entity.getIcon();
		if(icon != null)
		{
			stmt.bindString(16, icon);
		}
		String color = entity.getColor();
		if(color != null)
		{
			stmt.bindString(17, color);
		}
		String uid = entity.getUid();
		if(uid != null)
		{
			stmt.bindString(18, uid);
		}
		String nickname = entity.getNickname();
		if(nickname != null)
		{
			stmt.bindString(19, nickname);
		}
		String year = entity.getYear();
		if(year != null)
		{
			stmt.bindString(20, year);
		}
		String month = entity.getMonth();
		if(month != null)
		{
			stmt.bindString(21, month);
		}
		String day = entity.getDay();
		if(day != null)
		{
			stmt.bindString(22, day);
		}
		stmt.bindLong(23, entity.getDeleteStatus());
		stmt.bindLong(24, entity.getAccountType());
		stmt.bindLong(25, entity.getAccountId());
		String virtual = entity.getVirtual();
		if(virtual != null)
		{
			stmt.bindString(26, virtual);
		}
		String img = entity.getImg();
		if(img != null)
		{
			stmt.bindString(27, img);
		}
		String imgThumb = entity.getImgThumb();
		if(imgThumb != null)
		{
			stmt.bindString(28, imgThumb);
		}
		String cSubId = entity.getCSubId();
		if(cSubId != null)
		{
			stmt.bindString(29, cSubId);
		}
		String cSubName = entity.getCSubName();
		if(cSubName != null)
		{
			stmt.bindString(30, cSubName);
		}
		String ccy = entity.getCcy();
		if(ccy != null)
		{
			stmt.bindString(31, ccy);
		}
		String cnyAnt = entity.getCnyAnt();
		if(cnyAnt != null)
		{
			stmt.bindString(32, cnyAnt);
		}
		String iconId = entity.getIconId();
		if(iconId != null)
		{
			stmt.bindString(33, iconId);
		}
	}

	/**
	 * Reads only the key column at offset and returns null when it holds SQL NULL.
	 */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		return cursor.isNull(offset + 0)? null : cursor.getLong(offset + 0);
	}

	/**
	 * Builds a new entity from the row whose first table column is at offset, so the same code
	 * works when these columns follow others in a joined cursor.
	 */
	@Override
	public ListItemBO readEntity(Cursor cursor, int offset)
	{
		// String and Long columns are checked with isNull so SQL NULL becomes Java null. int and
		// double columns are read directly, because their NOT NULL constraints keep them from
		// holding NULL.
		ListItemBO entity = new ListItemBO( //
				cursor.isNull(offset + 0)? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1)? null : cursor.getString(offset + 1), // itemId
				cursor.isNull(offset + 2)? null : cursor.getString(offset + 2), // aId
				cursor.isNull(offset + 3)? null : cursor.getString(offset + 3), // aType
				cursor.getInt(offset + 4), // cType
				cursor.getInt(offset + 5), // cId
				cursor.isNull(offset + 6)? null : cursor.getString(offset + 6), // cName
				cursor.getInt(offset + 7), // rId
				cursor.getInt(offset + 8), // localData
				cursor.isNull(offset + 9)? null : cursor.getString(offset + 9), // rName
				cursor.isNull(offset + 10)? null : cursor.getString(offset + 10), // aDate
				cursor.getInt(offset + 11), // ctime
				cursor.getInt(offset + 12), // mtime
				cursor.getDouble(offset + 13), // amount
				cursor.isNull(offset + 14)? null : cursor.getString(offset + 14), // remark
				cursor.isNull(offset + 15)? null : cursor.getString(offset + 15), // icon
				cursor.isNull(offset + 16)? null : cursor.getString(offset + 16), // color
				cursor.isNull(offset + 17)? null : cursor.getString(offset + 17), // uid
				cursor.isNull(offset + 18)? null : cursor.getString(offset + 18), // nickname
				cursor.isNull(offset + 19)? null : cursor.getString(offset + 19), // year
				cursor.isNull(offset + 20)? null : cursor.getString(offset + 20), // month
				cursor.isNull(offset + 21)? null : cursor.getString(offset + 21), // day
				cursor.getInt(offset + 22), // deleteStatus
				cursor.getInt(offset + 23), // accountType
				cursor.getInt(offset + 24), // accountId
				cursor.isNull(offset + 25)? null : cursor.getString(offset + 25), // virtual
				cursor.isNull(offset + 26)? null : cursor.getString(offset + 26), // img
				cursor.isNull(offset + 27)? null : cursor.getString(offset + 27), // imgThumb
				cursor.isNull(offset + 28)? null : cursor.getString(offset + 28), // cSubId
				cursor.isNull(offset + 29)? null : cursor.getString(offset + 29), // cSubName
				cursor.isNull(offset + 30)? null : cursor.getString(offset + 30), // ccy
				cursor.isNull(offset + 31)? null : cursor.getString(offset + 31), // cnyAnt
				cursor.isNull(offset + 32)? null : cursor.getString(offset + 32) // iconId
		);
		return entity;
	}

	/**
	 * Overwrites every field of an existing entity in place, using the same offsets as the
	 * constructor call above; greenDAO uses it to refresh an object it already holds.
	 */
	@Override
	public void readEntity(Cursor cursor, ListItemBO entity, int offset)
	{
		entity.setId(cursor.isNull(offset + 0)? null : cursor.getLong(offset + 0));
		entity.setItemId(cursor.isNull(offset + 1)? null : cursor.getString(offset + 1));
		entity.setAId(cursor.isNull(offset + 2)? null : cursor.getString(offset + 2));
		entity.setAType(cursor.isNull(offset + 3)? null : cursor.getString(offset + 3));
		entity.setCType(cursor.getInt(offset + 4));
		entity.setCId(cursor.getInt(offset + 5));
		entity.setCName(cursor.isNull(offset + 6)? null : cursor.getString(offset + 6));
		entity.setRId(cursor.getInt(offset + 7));
		entity.setLocalData(cursor.getInt(offset + 8));
		entity.setRName(cursor.isNull(offset + 9)? null : cursor.getString(offset + 9));
		entity.setADate(cursor.isNull(offset + 10)? null : cursor.getString(offset + 10));
		entity.setCtime(cursor.getInt(offset + 11));
		entity.setMtime(cursor.getInt(offset + 12));
		entity.setAmount(cursor.getDouble(offset + 13));
		entity.setRemark(cursor.isNull(offset + 14)? null : cursor.getString(offset + 14));
		entity.setIcon(cursor.isNull(offset + 15)? null : cursor.getString(offset + 15));
		entity.setColor(cursor.isNull(offset + 16)? null : cursor.getString(offset + 16));
		entity.setUid(cursor.isNull(offset + 17)? null : cursor.getString(offset + 17));
		entity.setNickname(cursor.isNull(offset + 18)? null : cursor.getString(offset + 18));
		entity.setYear(cursor.isNull(offset + 19)? null : cursor.getString(offset + 19));
		entity.setMonth(cursor.isNull(offset + 20)? null : cursor.getString(offset + 20));
		entity.setDay(cursor.isNull(offset + 21)? null : cursor.getString(offset + 21));
		entity.setDeleteStatus(cursor.getInt(offset + 22));
		entity.setAccountType(cursor.getInt(offset + 23));
		entity.setAccountId(cursor.getInt(offset + 24));
		entity.setVirtual(cursor.isNull(offset + 25)? null : cursor.getString(offset + 25));
		entity.setImg(cursor.isNull(offset + 26)? null : cursor.getString(offset + 26));
		entity.setImgThumb(cursor.isNull(offset + 27)? null : cursor.getString(offset + 27));
		entity.setCSubId(cursor.isNull(offset + 28)? null : cursor.getString(offset + 28));
		entity.setCSubName(cursor.isNull(offset + 29)? null : cursor.getString(offset + 29));
		entity.setCcy(cursor.isNull(offset + 30)? null : cursor.getString(offset + 30));
		entity.setCnyAnt(cursor.isNull(offset + 31)? null : cursor.getString(offset + 31));
		entity.setIconId(cursor.isNull(offset + 32)? null : cursor.getString(offset + 32));
	}

	/**
	 * After an insert, stores the SQLite row id as the entity's id. Because _id is INTEGER PRIMARY
	 * KEY, the row id and the key column are the same value.
	 */
	@Override
	protected final Long updateKeyAfterInsert(ListItemBO entity, long rowId)
	{
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * Returns null both for a null entity and for an entity that has not been inserted yet.
	 */
	@Override
	public Long getKey(ListItemBO entity)
	{
		if(entity != null)
		{
			return entity.getId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
	 */
	@Override
	public boolean hasKey(ListItemBO entity)
	{
		return entity.getId() != null;
	}

	/**
	 * Returning true lets greenDAO update existing rows and refresh loaded entities through the
	 * in-place readEntity.
	 */
	@Override
	protected final boolean isEntityUpdateable()
	{
		return true;
	}

}
