/*
 * Stand-in for Realm Java's io.realm.internal.objectstore.OsObjectBuilder: collects a new object's
 * values by column key, then writes them into a new row of the table.
 */
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.internal.OsObject;
import io.realm.internal.Table;
import io.realm.internal.Row;

import java.util.Set;

public final class OsObjectBuilder {
    private final Table table;
    private final long[] values;

    // Import flags change nothing in an in-memory table.
    public OsObjectBuilder(Table table, long maxColumnIndex, Set<ImportFlag> flags) {
        this.table = table;
        values = new long[(int) maxColumnIndex + 1];
    }

    public void addInteger(long columnKey, int value) {
        values[(int) columnKey] = value;
    }

    public Row createNewObject() {
        long rowIndex = OsObject.createRow(table);
        for (int column = 0; column < values.length; column++) {
            table.setLong(column, rowIndex, values[column], false);
        }
        return new Row(table, rowIndex);
    }
}
