/*
 * Upgrade step to schema version 3, which DBOpenHelper picks by its numeric suffix. It runs
 * MigrationHelperUtil's migrate over four DAO tables with a callback that returns nothing for any
 * column.
 */
package com.component.dbdao.migrator;

import com.component.dbdao.core.MigrationHelperUtil;
import com.component.model.db.AccountInfoBoDao;
import com.component.model.db.CategoryEntityDao;
import com.component.model.db.ListItemBODao;
import com.component.model.db.UpdateTimeBoDao;

import org.greenrobot.greendao.database.Database;

public class MigratorHelper3 extends BaseMigratorHelper {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onUpgrade(Database db) {
        // Every callback method returns null for each table and column, whatever the value type.
        MigrationHelperUtil.getInstance().migrate(db, new DefaultCallback() {
            @Override
            public String onText(String tableName, String columnName) {
                return null;
            }

            @Override
            public Boolean onBoolean(String tableName, String columnName) {
                return null;
            }

            @Override
            public Long onInteger(String tableName, String columnName) {
                return null;
            }

            @Override
            public Double onReal(String tableName, String columnName) {
                return null;
            }
        }, CategoryEntityDao.class, ListItemBODao.class, UpdateTimeBoDao.class,
                AccountInfoBoDao.class);
    }
}
