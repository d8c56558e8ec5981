/*
 * Stand-in for Realm Java's RealmList. Only the managed form: a list of values kept in an OsList, read and written through the list
 * operator for its element type (BinaryListOperator for byte[], BooleanListOperator for Boolean).
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.AbstractList;

public class RealmList<E> extends AbstractList<E> {
    private final ManagedListOperator<E> operator;

    @SuppressWarnings("unchecked")
    RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        if (clazz == byte[].class) {
            operator = (ManagedListOperator<E>) (ManagedListOperator<?>) new BinaryListOperator(realm, osList, byte[].class);
        } else if (clazz == Boolean.class) {
            operator = (ManagedListOperator<E>) (ManagedListOperator<?>) new BooleanListOperator(realm, osList, Boolean.class);
        } else {
            throw new IllegalArgumentException("No list operator for " + clazz.getName());
        }
    }

    @Override
    public boolean add(E element) {
        operator.append(element);
        return true;
    }

    @Override
    public void add(int index, E element) {
        operator.insert(index, element);
    }

    @Override
    public E set(int index, E element) {
        return operator.set(index, element);
    }

    @Override
    public E get(int index) {
        return operator.get(index);
    }

    @Override
    public int size() {
        return operator.size();
    }
}
