/*
 * Stand-in for Realm Java's ProxyState, under the short name io.realm.v the generated code uses:
 * what a proxy knows of where it is stored (realm, row) and whether it is still being built.
 */
package io.realm;

import io.realm.internal.o_2;

import java.util.List;

public final class v<E> {
    private boolean underConstruction = true;
    private a realm;
    private o_2 row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields;

    public v(E model) {
    }

    public void k() {
        underConstruction = false;
    }

    public a e() {
        return realm;
    }

    public o_2 f() {
        return row;
    }

    public boolean g() {
        return underConstruction;
    }

    public boolean c() {
        return acceptDefaultValue;
    }

    public void m(a realm) {
        this.realm = realm;
    }

    public void n(o_2 row) {
        this.row = row;
    }

    public void j(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public void l(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }
}
