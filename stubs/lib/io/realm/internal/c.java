/*
 * Stand-in for Realm Java's ColumnInfo, under the short name io.realm.internal.c the generated
 * column-info classes extend: column keys looked up by property name in the object schema.
 */
package io.realm.internal;

public abstract class c {

    // The stand-in keeps no per-column details, so the column count is not needed.
    protected c(int columnCount) {
    }

    protected final long a(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        return objectSchemaInfo.getColumnKey(internalName);
    }

    protected abstract void b(c src, c dst);
}
