/*
 * Stand-in for Realm Java's Realm, under the short name io.realm.w the generated code uses: an
 * in-memory realm with one table per model class. Its copy, insert and detached-copy calls drive
 * the generated proxy's static methods as Realm's generated mediator does; RealmInteger (proxy c1)
 * is the one model class with a proxy.
 */
package io.realm;

import com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model.RealmInteger;

import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class w extends a {
    private final Map<Class<? extends c0>, Table> tables = new HashMap<>();

    public w(String path) {
        super(path);
        OsSchemaInfo schemaInfo = new OsSchemaInfo(c1.R6());
        w().columnInfo.put(RealmInteger.class, c1.O6(schemaInfo));
        tables.put(RealmInteger.class, new Table(schemaInfo.b("RealmInteger")));
    }

    Table k0(Class<? extends c0> clazz) {
        return tables.get(clazz);
    }

    /** Managed copies, in order; one cache for the whole call, so an object met twice is copied once. */
    public List<RealmInteger> copyToRealm(Iterable<RealmInteger> objects) {
        b();
        Map<c0, io.realm.internal.m_2> cache = new HashMap<>();
        List<RealmInteger> copies = new ArrayList<>();
        for (RealmInteger object : objects) {
            copies.add(c1.N6(this, (c1.a) w().f(RealmInteger.class), object, false, cache, EnumSet.noneOf(m_2.class)));
        }
        return copies;
    }

    public void insert(RealmInteger object) {
        b();
        c1.S6(this, object, new HashMap<>());
    }

    public void insert(Collection<RealmInteger> objects) {
        b();
        c1.T6(this, objects.iterator(), new HashMap<>());
    }

    public RealmInteger copyFromRealm(RealmInteger object, int maxDepth) {
        b();
        return c1.P6(object, 0, maxDepth, new HashMap<>());
    }

    /** A new proxy on row rowIndex of RealmInteger's table, built through the object context. */
    public RealmInteger get(long rowIndex) {
        b();
        a.e_2 objectContext = l.get();
        objectContext.g(this, new io.realm.internal.o_2(k0(RealmInteger.class), rowIndex),
                w().f(RealmInteger.class), false, Collections.<String>emptyList());
        try {
            return new c1();
        } finally {
            objectContext.a();
        }
    }

    /** Closed, the realm refuses reads and writes, and its rows are no longer valid. */
    public void close() {
        closed = true;
        for (Table table : tables.values()) {
            table.detach();
        }
    }
}
