/*
 * Stand-in for Realm Java's io.realm.RealmObject (the real library's native core can't run on this JVM).
 * Part of the in-memory Realm stand-in in stubs/lib/io/realm; see README.md.
 */
package io.realm;

import io.realm.internal.m_2;
import io.realm.internal.o_2;

public abstract class RealmObject implements c0 {

    /** An unmanaged object is always valid; a managed one while its row is (until its realm closes). */
    public static boolean isValid(c0 object) {
        if (object instanceof m_2) {
            o_2 row = ((m_2) object).v5().f();
            return row != null && row.isValid();
        }
        return true;
    }
}
