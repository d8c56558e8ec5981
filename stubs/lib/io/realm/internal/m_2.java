/*
 * Stand-in for Realm Java's RealmObjectProxy, under the short name io.realm.internal.m_2 the
 * generated code uses, with its detached-copy cache entry a (RealmObjectProxy.CacheData).
 */
package io.realm.internal;

import io.realm.c0;
import io.realm.v;

public interface m_2 {
    v<?> v5();

    void k3();

    /** A detached copy and the shallowest depth it was met at. */
    final class a<E extends c0> {
        public int a;
        public final E b;

        public a(int minDepth, E object) {
            a = minDepth;
            b = object;
        }
    }
}
