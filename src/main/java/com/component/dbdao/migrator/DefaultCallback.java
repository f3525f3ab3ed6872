/*
 * Passed to MigrationHelperUtil.migrate, with one value-returning method per value type, each
 * keyed by table and column name.
 */
package com.component.dbdao.migrator;

public interface DefaultCallback {
    String onText(String tableName, String columnName);

    Boolean onBoolean(String tableName, String columnName);

    Long onInteger(String tableName, String columnName);

    Double onReal(String tableName, String columnName);
}
