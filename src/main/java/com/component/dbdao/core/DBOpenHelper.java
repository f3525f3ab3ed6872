/*
 * Upgrades the greenDAO database one version at a time. The parent helper's upgrade runs first.
 * Then each step loads, by reflection, a migrator class whose name ends in the target version
 * number and runs it on the open database.
 */
package com.component.dbdao.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrera.logger.Logger;
import com.component.dbdao.migrator.BaseMigratorHelper;
import com.component.model.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * db更新帮助类
 * 版本更新管理类
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {

    private final String TAG = getClass().getSimpleName();

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // A downgrade or an equal version runs no migrators.
        if (newVersion > oldVersion) {
            // 依次执行每个目标版本对应的 MigratorHelperN
            for (int i = oldVersion; i < newVersion; i++) {
                try {
                    BaseMigratorHelper migrator = (BaseMigratorHelper) Class
                            .forName("com.component.dbdao.migrator.MigratorHelper" + (i + 1))
                            .newInstance();
                    if (migrator != null) {
                        migrator.onUpgrade(db);
                    }
                } catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException e) {
                    Logger.e(e);
                }
            }
        }
    }
}
