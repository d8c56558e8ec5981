/*
 * Stand-in for Realm Java's ManagedListOperator, under the short name io.realm.o_2 the generated
 * element handlers (b for byte[], c for Boolean) extend. A managed list (a0) calls append, insert,
 * set and get here; each checks the value with the handler's d() before the handler writes it.
 */
package io.realm;

import io.realm.internal.OsList;

public abstract class o_2<T> {
    protected final OsList b;

    // The realm and element class are what the generated handlers pass; the in-memory list needs neither.
    o_2(a realm, OsList osList, Class<T> clazz) {
        b = osList;
    }

    final void append(Object value) {
        d(value);
        c(value);
    }

    final void insert(int pos, Object value) {
        d(value);
        h(pos, value);
    }

    final T set(int pos, Object value) {
        d(value);
        T old = e(pos);
        o(pos, value);
        return old;
    }

    final int size() {
        return (int) b.size();
    }

    public abstract void c(Object value);

    protected abstract void d(Object value);

    public abstract void h(int pos, Object value);

    protected abstract void o(int pos, Object value);

    public abstract T e(int pos);
}
