/*
 * Stand-in for Realm Java's io.realm.internal.OsList: a list of values kept in memory, with the
 * byte[] and Boolean calls the generated list operators (io.realm.b, io.realm.c) make.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public final class OsList {
    private final List<Object> values = new ArrayList<>();

    public long size() {
        return values.size();
    }

    public void a(byte[] value) {
        values.add(value);
    }

    public void b(Boolean value) {
        values.add(value);
    }

    public void m(long pos, byte[] value) {
        values.add((int) pos, value);
    }

    public void n(long pos, Boolean value) {
        values.add((int) pos, value);
    }

    public void z(long pos, byte[] value) {
        values.set((int) pos, value);
    }

    public void A(long pos, Boolean value) {
        values.set((int) pos, value);
    }

    public Object l(long pos) {
        return values.get((int) pos);
    }
}
