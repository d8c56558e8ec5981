/*
 * Stand-in for Realm Java's io.realm.RealmObject (the real library's native core can't run on this JVM).
 * Part of the in-memory Realm stand-in in stubs/lib/io/realm; see README.md.
 */
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

public abstract class RealmObject implements RealmModel {

    /** An unmanaged object is always valid; a managed one while its row is (until its realm closes). */
    public static boolean isValid(RealmModel object) {
        if (object instanceof RealmObjectProxy) {
            Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
            return row != null && row.isValid();
        }
        return true;
    }
}
