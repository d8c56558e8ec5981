/*
 * Stand-in for Realm Java's Row, under the short name io.realm.internal.o_2 the generated code
 * uses: one row of an in-memory Table.
 */
package io.realm.internal;

public final class o_2 {
    private final Table table;
    private final long index;

    public o_2(Table table, long index) {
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
        table.H(columnKey, index, value, false);
    }

    public boolean isValid() {
        return table.isValid();
    }
}
