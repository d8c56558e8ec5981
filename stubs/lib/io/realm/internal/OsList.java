/*
 * Stand-in for Realm Java's io.realm.internal.OsList: a list of values kept in memory, with the
 * byte[] and Boolean calls the generated list operators (BinaryListOperator, BooleanListOperator) make.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public final class OsList {
    private final List<Object> values = new ArrayList<>();

    public long size() {
        return values.size();
    }

    public void addBinary(byte[] value) {
        values.add(value);
    }

    public void addBoolean(Boolean value) {
        values.add(value);
    }

    public void insertBinary(long pos, byte[] value) {
        values.add((int) pos, value);
    }

    public void insertBoolean(long pos, Boolean value) {
        values.add((int) pos, value);
    }

    public void setBinary(long pos, byte[] value) {
        values.set((int) pos, value);
    }

    public void setBoolean(long pos, Boolean value) {
        values.set((int) pos, value);
    }

    public Object getValue(long pos) {
        return values.get((int) pos);
    }
}
