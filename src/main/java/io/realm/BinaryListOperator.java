/*
 * Bridges a native OsList of binary values to the ManagedListOperator contract for byte[]. Append,
 * insert and set pass straight to the matching OsList binary calls, get casts the stored value
 * back to byte[], and checkValidValue admits only null or byte[].
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Element handler for byte[] lists. appendValue, insertValue and setValue cast without checking, so a value other than byte[]
 * or null fails there with ClassCastException.
 */
final class BinaryListOperator extends ManagedListOperator<byte[]> {

    BinaryListOperator(BaseRealm baseRealm, OsList osList, Class<byte[]> clazz) {
        super(baseRealm, osList, clazz);
    }

    @Override
    public void appendValue(Object object) {
        osList.addBinary((byte[]) object);
    }

    @Override
    protected void checkValidValue(Object value) {
        // Null returns before the type test, so it is never rejected here.
        if (value == null) {
            return;
        }
        if (!(value instanceof byte[])) {
            // Locale.ENGLISH keeps the message text independent of the device locale; for example,
            // a String value yields "Acceptable: byte[], actual: java.lang.String ."
            String exceptionMessage = String.format(
                    Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "byte[]", value.getClass().getName());
            throw new IllegalArgumentException(exceptionMessage);
        }
    }

    @Override
    public void insertValue(int pos, Object object) {
        osList.insertBinary(pos, (byte[]) object);
    }

    @Override
    protected void setValue(int pos, Object object) {
        osList.setBinary(pos, (byte[]) object);
    }

    @Override
    public byte[] get(int pos) {
        // When getValue returns null, the cast yields null instead of throwing.
        return (byte[]) osList.getValue(pos);
    }
}
