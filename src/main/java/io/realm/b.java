package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Element handler for byte[] lists. c, h and o cast without checking, so a value other than byte[]
 * or null fails there with ClassCastException.
 */
final class b extends o_2<byte[]> {

    b(io.realm.a baseRealm, OsList osList, Class<byte[]> clazz) {
        super(baseRealm, osList, clazz);
    }

    @Override
    public void c(Object object) {
        b.a((byte[]) object);
    }

    @Override
    protected void d(Object value) {
        // Null passes this type check.
        if (value == null) {
            return;
        }
        if (!(value instanceof byte[])) {
            String exceptionMessage = String.format(
                    Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "byte[]", value.getClass().getName());
            throw new IllegalArgumentException(exceptionMessage);
        }
    }

    @Override
    public void h(int pos, Object object) {
        b.m(pos, (byte[]) object);
    }

    @Override
    protected void o(int pos, Object object) {
        b.z(pos, (byte[]) object);
    }

    @Override
    public byte[] e(int pos) {
        return (byte[]) b.l(pos);
    }
}
