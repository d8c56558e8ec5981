/*
 * Bridges a native OsList of booleans to the ManagedListOperator contract for Boolean. Append,
 * insert and set pass straight to the matching OsList boolean calls, get casts the stored value
 * back to Boolean, and checkValidValue admits only null or Boolean.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Element handler for Boolean lists. appendValue, insertValue and setValue cast without checking, so a non-Boolean value
 * fails there with ClassCastException.
 */
final class BooleanListOperator extends ManagedListOperator<Boolean> {

    BooleanListOperator(BaseRealm baseRealm, OsList osList, Class<Boolean> clazz) {
        super(baseRealm, osList, clazz);
    }

    @Override
    public void appendValue(Object object) {
        osList.addBoolean((Boolean) object);
    }

    @Override
    protected void checkValidValue(Object value) {
        // Null returns before the type test, so it is never rejected here.
        if (value == null) {
            return;
        }
        // A primitive boolean argument arrives autoboxed as Boolean and passes; an Integer 1
        // yields "Acceptable: java.lang.Boolean, actual: java.lang.Integer ."
        if (!(value instanceof Boolean)) {
            String exceptionMessage = String.format(
                    Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "java.lang.Boolean", value.getClass().getName());
            throw new IllegalArgumentException(exceptionMessage);
        }
    }

    @Override
    public void insertValue(int pos, Object object) {
        osList.insertBoolean(pos, (Boolean) object);
    }

    @Override
    protected void setValue(int pos, Object object) {
        osList.setBoolean(pos, (Boolean) object);
    }

    @Override
    public Boolean get(int pos) {
        // When getValue returns null, the cast yields null instead of throwing.
        return (Boolean) osList.getValue(pos);
    }
}
