/*
 * Stand-in for Realm Java's io.realm.internal.Table: rows of long columns kept in memory. The
 * "native pointer" is a number under which the table is registered while its realm is open.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Table {
    private static final Map<Long, Table> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private final long nativePtr = NEXT_POINTER.getAndIncrement();
    private final String name;
    private final int columnCount;
    private final List<long[]> rows = new ArrayList<>();

    public Table(OsObjectSchemaInfo schemaInfo) {
        name = schemaInfo.getClassName();
        columnCount = (int) schemaInfo.getMaxColumnIndex() + 1;
        OPEN.put(nativePtr, this);
    }

    public String getName() {
        return name;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public long size() {
        return rows.size();
    }

    long addEmptyRow() {
        rows.add(new long[columnCount]);
        return rows.size() - 1;
    }

    public long getLong(long columnKey, long rowIndex) {
        return rows.get((int) rowIndex)[(int) columnKey];
    }

    public void setLong(long columnKey, long rowIndex, long value, boolean isDefault) {
        rows.get((int) rowIndex)[(int) columnKey] = value;
    }

    public static void nativeSetLong(long nativePtr, long columnKey, long rowIndex, long value, boolean isDefault) {
        OPEN.get(nativePtr).setLong(columnKey, rowIndex, value, isDefault);
    }

    public boolean isValid() {
        return OPEN.containsKey(nativePtr);
    }

    /** Its realm closed: the table and its rows are no longer valid. */
    public void detach() {
        OPEN.remove(nativePtr);
    }
}
