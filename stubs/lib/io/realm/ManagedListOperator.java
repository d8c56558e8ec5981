/*
 * Stand-in for Realm Java's ManagedListOperator, which the generated element handlers
 * (BinaryListOperator, BooleanListOperator) extend. A managed list (RealmList) calls append, insert,
 * set and get here; each checks the value with the handler's checkValidValue() before the handler
 * writes it.
 */
package io.realm;

import io.realm.internal.OsList;

public abstract class ManagedListOperator<T> {
    protected final OsList osList;

    // The realm and element class are what the generated handlers pass; the in-memory list needs neither.
    ManagedListOperator(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.osList = osList;
    }

    final void append(Object value) {
        checkValidValue(value);
        appendValue(value);
    }

    final void insert(int pos, Object value) {
        checkValidValue(value);
        insertValue(pos, value);
    }

    final T set(int pos, Object value) {
        checkValidValue(value);
        T old = get(pos);
        setValue(pos, value);
        return old;
    }

    final int size() {
        return (int) osList.size();
    }

    public abstract void appendValue(Object value);

    protected abstract void checkValidValue(Object value);

    public abstract void insertValue(int pos, Object value);

    protected abstract void setValue(int pos, Object value);

    public abstract T get(int pos);
}
