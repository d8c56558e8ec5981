/*
 * Stand-in for Realm Java's io.realm.internal.Row: one row of an in-memory Table.
 */
package io.realm.internal;

public final class Row {
    private final Table table;
    private final long index;

    public Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public long getLong(long columnKey) {
        return table.getLong(columnKey, index);
    }

    public void setLong(long columnKey, long value) {
        table.setLong(columnKey, index, value, false);
    }

    public boolean isValid() {
        // Valid until its realm closes; Realm Java also invalidates a deleted object's row.
        return table.isValid();
    }
}
