/*
 * Stand-in for Realm Java's ColumnInfo, which the generated column-info classes
 * extend: column keys looked up by property name in the object schema.
 */
package io.realm.internal;

public abstract class ColumnInfo {

    // The stand-in keeps no per-column details, so the column count is not needed.
    protected ColumnInfo(int columnCount) {
    }

    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        return objectSchemaInfo.getColumnKey(internalName);
    }

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
