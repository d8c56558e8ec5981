package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * Element handler for Boolean lists. c, h and o cast without checking, so a non-Boolean value
 * fails there with ClassCastException.
 */
final class c extends o_2<Boolean> {

    c(io.realm.a baseRealm, OsList osList, Class<Boolean> clazz) {
        super(baseRealm, osList, clazz);
    }

    @Override
    public void c(Object object) {
        b.b((Boolean) object);
    }

    @Override
    protected void d(Object value) {
        if (value == null) {
            return;
        }
        // Locale.ENGLISH keeps the message text the same under any device locale.
        if (!(value instanceof Boolean)) {
            String exceptionMessage = String.format(
                    Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "java.lang.Boolean", value.getClass().getName());
            throw new IllegalArgumentException(exceptionMessage);
        }
    }

    @Override
    public void h(int pos, Object object) {
        b.n(pos, (Boolean) object);
    }

    @Override
    protected void o(int pos, Object object) {
        b.A(pos, (Boolean) object);
    }

    @Override
    public Boolean e(int pos) {
        return (Boolean) b.l(pos);
    }
}
