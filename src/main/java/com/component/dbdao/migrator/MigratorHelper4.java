/*
 * Upgrade step to schema version 4, run after MigratorHelper3 when an upgrade crosses both
 * versions. It calls MigrationHelperUtil's migrate on four DAO tables with a callback that returns
 * null throughout.
 */
package com.component.dbdao.migrator;

import com.component.dbdao.core.MigrationHelperUtil;
import com.component.model.db.ATypeBookListEntityDao;
import com.component.model.db.ListItemBODao;
import com.component.model.db.NewCategaryEntityDao;
import com.component.model.db.SubCategoryBoDao;

import org.greenrobot.greendao.database.Database;

public class MigratorHelper4 extends BaseMigratorHelper {

    private final String TAG = getClass().getSimpleName();
    @Override
    public void onUpgrade(Database db) {
        // The callback supplies null for every value type, table and column.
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
        }, ATypeBookListEntityDao.class, ListItemBODao.class, NewCategaryEntityDao.class,
                SubCategoryBoDao.class);
    }
}
