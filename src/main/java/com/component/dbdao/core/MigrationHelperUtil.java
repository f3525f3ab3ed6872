/*
 * Rebuilds existing tables to match the current DAO definitions while keeping their rows. migrate
 * drives the work for each DAO class. It reads sqlite_master and the old table's header through
 * tableExists, indexNames and columnNames. defaultValue turns DefaultCallback answers into
 * bindable values, and createTable calls each DAO's own static table builder by reflection.
 */
package com.component.dbdao.core;

import android.database.Cursor;

import com.component.dbdao.migrator.DefaultCallback;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 升级时迁移表结构: 每个 DAO 的旧表改名为临时表, 按当前 DAO 建新表, 再把新旧都有的列拷回去。
 * 旧表没有的列取 DefaultCallback 给的值; 回调返回 null 时, 可空列留 NULL, 基本类型 (NOT NULL) 列取 0。
 * 旧表不存在时只建新表。
 */
public final class MigrationHelperUtil {

    private static MigrationHelperUtil instance = null;

    private MigrationHelperUtil() {
    }

    public static MigrationHelperUtil getInstance() {
        if (instance == null) {
            instance = new MigrationHelperUtil();
        }
        return instance;
    }

    /**
     * Handles the DAO classes one at a time in argument order, and each old table is dropped
     * before the next class starts. If a statement throws, the loop ends and later classes are not
     * processed.
     */
    @SafeVarargs
    public final void migrate(Database db, DefaultCallback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            if (!tableExists(db, tableName)) {
                createTable(db, daoClass);
                continue;
            }
            String tempName = tableName + "_TEMP";
            // SQLite refuses to rename onto an existing table name, so a temp table left from an
            // earlier run is removed first.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName + "\"");
            db.execSQL("ALTER TABLE \"" + tableName + "\" RENAME TO \"" + tempName + "\"");
            // 改名后的旧表仍带着原名的索引, 先删掉, 新表才能建同名索引
            for (String index : indexNames(db, tempName)) {
                db.execSQL("DROP INDEX IF EXISTS \"" + index + "\"");
            }
            createTable(db, daoClass);

            // Read after the rename, so these are the old table's columns, not the ones the new
            // table just gained.
            Set<String> oldColumns = columnNames(db, tempName);
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            List<Object> args = new ArrayList<>();
            for (Property property : daoConfig.properties) {
                boolean notNull = property.type.isPrimitive();
                Object fill = defaultValue(callback, tableName, property);
                if (fill == null && notNull) {
                    fill = 0;
                }
                String value;
                // Example: a String column present in both tables, with callback value "x",
                // becomes IFNULL("COL", ?) bound to "x". An int column missing from the old table
                // with no callback value becomes ? bound to 0. A Long column missing with no value
                // is left out of the copy and keeps the new table's default.
                if (oldColumns.contains(property.columnName)) {
                    if (fill == null) {
                        value = "\"" + property.columnName + "\"";
                    } else {
                        value = "IFNULL(\"" + property.columnName + "\", ?)";
                        args.add(fill);
                    }
                } else if (fill != null) {
                    value = "?";
                    args.add(fill);
                } else {
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append('"').append(property.columnName).append('"');
                values.append(value);
            }
            // 新表的 UNIQUE 约束下, 旧表里重复的行以后出现的为准
            db.execSQL("INSERT OR REPLACE INTO \"" + tableName + "\" (" + columns + ") SELECT " + values
                    + " FROM \"" + tempName + "\"", args.toArray());
            // Runs only after the copy succeeds, so a failed INSERT leaves the renamed old table
            // and its rows in place.
            db.execSQL("DROP TABLE \"" + tempName + "\"");
        }
    }

    /**
     * Picks the callback method by the property's Java type and returns null when there is no
     * callback. Booleans become 1 or 0; int, long and any other unlisted type go to onInteger.
     */
    private Object defaultValue(DefaultCallback callback, String tableName, Property property) {
        if (callback == null) {
            return null;
        }
        Class<?> type = property.type;
        if (type == String.class) {
            return callback.onText(tableName, property.columnName);
        } else if (type == boolean.class || type == Boolean.class) {
            Boolean b = callback.onBoolean(tableName, property.columnName);
            return b == null ? null : (b ? 1 : 0);
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return callback.onReal(tableName, property.columnName);
        } else {
            return callback.onInteger(tableName, property.columnName);
        }
    }

    private void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Finds the DAO's static createTable by reflection and calls it with a null receiver
            // and ifNotExists true.
            Method method = daoClass.getDeclaredMethod("createTable", Database.class, boolean.class);
            method.invoke(null, db, true);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(daoClass.getName() + " has no createTable(Database, boolean)", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> indexNames(Database db, String tableName) {
        List<String> names = new ArrayList<>();
        // Indexes that SQLite makes for UNIQUE or PRIMARY KEY constraints have no sql text and
        // cannot be dropped by name, so they are skipped; they go away with the table.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL",
                new String[]{tableName});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private Set<String> columnNames(Database db, String tableName) {
        Set<String> names = new HashSet<>();
        // LIMIT 0 returns no rows, but the cursor still reports every column name of the table.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                names.add(name);
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
