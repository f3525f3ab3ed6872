/*
 * Base type for per-version migrators, which DBOpenHelper creates by reflection and runs on the
 * database.
 */
package com.component.dbdao.migrator;

import com.telrera.frame.utils.proguard.IKeepClass;

import org.greenrobot.greendao.database.Database;

public abstract class BaseMigratorHelper implements IKeepClass {
    public abstract void onUpgrade(Database db);
}
