package io.realm;

import com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model.RealmInteger;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Proxy for RealmInteger bound to one stored row. Equality and hashing use the realm path, table
 * name and row index, never the stored value.
 */
public class c1 extends RealmInteger
        implements io.realm.internal.m_2, d1 {

    /**
     * Holds the column key for "value" and the key from objectSchemaInfo.c(). super(1) sizes it
     * for one column.
     */
    static final class a extends io.realm.internal.c {
        long f;
        long e;

        a(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RealmInteger");
            this.f = a("value", "value", objectSchemaInfo);
            this.e = objectSchemaInfo.c();
        }

        /**
         * Copies both keys, so dst addresses the same columns as src.
         */
        @Override
        protected final void b(io.realm.internal.c src, io.realm.internal.c dst) {
            final c1.a srcInfo = (c1.a) src;
            final c1.a dstInfo = (c1.a) dst;
            dstInfo.f = srcInfo.f;
            dstInfo.e = srcInfo.e;
        }
    }

    /**
     * Built once at class load. The schema has one property, "value", of type INTEGER.
     */
    private static final OsObjectSchemaInfo d = Q6();
    private c1.a b;
    private v<RealmInteger> c;

    c1() {
        c.k();
    }

    public static RealmInteger M6(
            w realm,
            c1.a columnInfo,
            RealmInteger object,
            boolean update,
            Map<c0, io.realm.internal.m_2> cache,
            Set<m_2> flags) {
        // The cache keeps one managed copy per source object, even when that object appears twice
        // in a graph.
        io.realm.internal.m_2 realmObjectProxy = cache.get(object);
        if (realmObjectProxy != null) {
            return (RealmInteger) realmObjectProxy;
        }

        RealmInteger realmObject = object;

        Table table = realm.k0(RealmInteger.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

        builder.g(columnInfo.f, realmObject.h());

        // builder.t() yields the new row, which U6 wraps in a proxy.
        c1 managedCopy = U6(realm, builder.t());
        cache.put(object, managedCopy);
        return managedCopy;
    }

    public static RealmInteger N6(
            w realm,
            c1.a columnInfo,
            RealmInteger object,
            boolean update,
            Map<c0, io.realm.internal.m_2> cache,
            Set<m_2> flags) {
        // Objects already managed by a realm at the same path are returned unchanged. Objects from
        // a realm whose a_4 differs are rejected before any copying.
        if (object instanceof io.realm.internal.m_2) {
            io.realm.internal.m_2 realmObjectProxy = (io.realm.internal.m_2) object;
            v<?> realmObjectProxyState = realmObjectProxy.v5();
            if (realmObjectProxyState.e() != null) {
                io.realm.a existingRealm = realmObjectProxyState.e();
                if (existingRealm.a_4 != realm.a_4) {
                    throw new IllegalArgumentException(
                            "Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (existingRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        io.realm.a.e_2 objectContext = io.realm.a.l.get();
        io.realm.internal.m_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmInteger) cachedRealmObject;
        }
        return M6(realm, columnInfo, object, update, cache, flags);
    }

    public static c1.a O6(OsSchemaInfo schemaInfo) {
        return new c1.a(schemaInfo);
    }

    /**
     * Makes a detached copy down to maxDepth. Past that depth, or for null input, it returns null.
     * The cache keeps the shallowest depth seen. An object cached at depth 3 and met again at
     * depth 1 is refilled and marked 1. Meeting it again at depth 3 or deeper returns the cached
     * copy.
     */
    public static RealmInteger P6(RealmInteger realmObject, int currentDepth, int maxDepth, Map<c0, io.realm.internal.m_2.a<c0>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.m_2.a<c0> cachedObject = cache.get(realmObject);
        RealmInteger unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmInteger();
            cache.put(realmObject, new io.realm.internal.m_2.a<c0>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (RealmInteger) cachedObject.b;
            }
            unmanagedObject = (RealmInteger) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.p(realmObject.h());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo Q6() {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("RealmInteger", 1, 0);
        builder.b("value", RealmFieldType.INTEGER, false, false, true);
        return builder.c();
    }

    public static OsObjectSchemaInfo R6() {
        return d;
    }

    public static long S6(w realm, RealmInteger object, Map<c0, Long> cache) {
        // Objects already stored at this realm's path return their existing row index, and nothing
        // is written.
        if (object instanceof io.realm.internal.m_2
                && ((io.realm.internal.m_2) object).v5().e() != null
                && ((io.realm.internal.m_2) object).v5().e().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.m_2) object).v5().f().getIndex();
        }
        Table table = realm.k0(RealmInteger.class);
        long tableNativePtr = table.getNativePtr();
        c1.a columnInfo = (c1.a) realm.w().f(RealmInteger.class);
        long rowIndex = OsObject.createRow(table);
        // The row index is cached before the value is written.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.h(), false);
        return rowIndex;
    }

    public static void T6(w realm, Iterator<? extends c0> objects, Map<c0, Long> cache) {
        Table table = realm.k0(RealmInteger.class);
        long tableNativePtr = table.getNativePtr();
        c1.a columnInfo = (c1.a) realm.w().f(RealmInteger.class);
        while (objects.hasNext()) {
            d1 object = (RealmInteger) objects.next();
            // Objects already in cache are skipped, so repeats in the iterator create only one
            // row.
            if (cache.containsKey(object)) {
                continue;
            }
            // Managed objects at the same path are cached with their existing index, and no row is
            // created for them.
            if (object instanceof io.realm.internal.m_2
                    && ((io.realm.internal.m_2) object).v5().e() != null
                    && ((io.realm.internal.m_2) object).v5().e().getPath().equals(realm.getPath())) {
                ((Map) cache).put(object, ((io.realm.internal.m_2) object).v5().f().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            ((Map) cache).put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.h(), false);
        }
    }

    private static c1 U6(io.realm.a baseRealm, io.realm.internal.o_2 row) {
        // g must fill the context before the proxy is built, because k3 takes its column info and
        // state from that same context. a() runs once the proxy exists.
        io.realm.a.e_2 objectContext = io.realm.a.l.get();
        objectContext.g(baseRealm, row, baseRealm.w().f(RealmInteger.class), false, Collections.<String>emptyList());
        c1 obj = new c1();
        objectContext.a();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (c1.class != o.getClass()) return false;

        c1 aRealmInteger = (c1) o;

        // Two separate proxies on the same row compare equal. A null path or table name matches
        // only another null.
        String path = c.e().getPath();
        String otherPath = aRealmInteger.c.e().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = c.f().getTable().p();
        String otherTableName = aRealmInteger.c.f().getTable().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (c.f().getIndex() != aRealmInteger.c.f().getIndex()) return false;

        return true;
    }

    @Override
    public int h() {
        // c.e().b() runs before every read of the managed row.
        c.e().b();
        // The stored long is narrowed to int, so a stored 4294967297 reads back as 1.
        return (int) c.f().getLong(b.f);
    }

    @Override
    public int hashCode() {
        String path = c.e().getPath();
        String tableName = c.f().getTable().p();
        long rowIndex = c.f().getIndex();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. Index 5 contributes 5, and index 2^32
        // contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public void k3() {
        // Runs only once. Later calls keep the first state and column info.
        if (c != null) {
            return;
        }
        final io.realm.a.e_2 objectContext = io.realm.a.l.get();
        b = (c1.a) objectContext.c();
        c = new v<RealmInteger>(this);
        c.m(objectContext.e());
        c.n(objectContext.f());
        c.j(objectContext.b());
        c.l(objectContext.d());
    }

    @Override
    public void p(int value) {
        // When c.g() holds, the write goes through the table and is dropped without error when
        // c.c() is false.
        if (c.g()) {
            if (!c.c()) {
                return;
            }
            final io.realm.internal.o_2 row = c.f();
            row.getTable().H(b.f, row.getIndex(), value, true);
        } else {
            // Direct writes run the same c.e().b() step as reads. The int is widened to long
            // without loss.
            c.e().b();
            c.f().setLong(b.f, (long) value);
        }
    }

    @Override
    public String toString() {
        // Invalid objects are never read, so h() is not called on them.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "RealmInteger = proxy[" + "{value:" + h() + "}" + "]";
    }

    @Override
    public v<?> v5() {
        return c;
    }
}
