/*
 * Stand-in for Realm Java's RealmList, under the short name io.realm.a0 the generated code uses.
 * Only the managed form: a list of values kept in an OsList, read and written through the list
 * operator for its element type (b for byte[], c for Boolean).
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.AbstractList;

public class a0<E> extends AbstractList<E> {
    private final o_2<E> operator;

    @SuppressWarnings("unchecked")
    a0(Class<E> clazz, OsList osList, a realm) {
        if (clazz == byte[].class) {
            operator = (o_2<E>) (o_2<?>) new b(realm, osList, byte[].class);
        } else if (clazz == Boolean.class) {
            operator = (o_2<E>) (o_2<?>) new c(realm, osList, Boolean.class);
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
        return operator.e(index);
    }

    @Override
    public int size() {
        return operator.size();
    }
}
