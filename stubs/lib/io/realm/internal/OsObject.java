/*
 * Stand-in for Realm Java's io.realm.internal.OsObject: only its row creation.
 */
package io.realm.internal;

public final class OsObject {

    public static long createRow(Table table) {
        return table.addEmptyRow();
    }
}
