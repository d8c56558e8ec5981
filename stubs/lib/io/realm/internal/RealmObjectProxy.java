/*
 * Stand-in for Realm Java's RealmObjectProxy, with its detached-copy cache entry CacheData.
 */
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy {
    ProxyState<?> realmGet$proxyState();

    void realm$injectObjectContext();

    /** A detached copy and the shallowest depth it was met at. */
    final class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
