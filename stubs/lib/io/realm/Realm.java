/*
 * Stand-in for Realm Java's Realm: an in-memory realm with one table per model class. Its copy, insert and detached-copy calls drive
 * the generated proxy's static methods as Realm's generated mediator does; RealmInteger
 * is the one model class with a proxy.
 */
package io.realm;

import com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model.RealmInteger;

import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    private final Map<Class<? extends RealmModel>, Table> tables = new HashMap<>();

    public Realm(String path) {
        super(path);
        OsSchemaInfo schemaInfo = new OsSchemaInfo(com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.getExpectedObjectSchemaInfo());
        getSchema().columnInfo.put(RealmInteger.class, com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.createColumnInfo(schemaInfo));
        tables.put(RealmInteger.class, new Table(schemaInfo.getObjectSchemaInfo("RealmInteger")));
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return tables.get(clazz);
    }

    /** Managed copies, in order; one cache for the whole call, so an object met twice is copied once. */
    public List<RealmInteger> copyToRealm(Iterable<RealmInteger> objects) {
        checkIfValid();
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
        List<RealmInteger> copies = new ArrayList<>();
        for (RealmInteger object : objects) {
            copies.add(com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.copyOrUpdate(this, (com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.RealmIntegerColumnInfo) getSchema().getColumnInfo(RealmInteger.class), object, false, cache, EnumSet.noneOf(ImportFlag.class)));
        }
        return copies;
    }

    public void insert(RealmInteger object) {
        checkIfValid();
        com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.insert(this, object, new HashMap<>());
    }

    public void insert(Collection<RealmInteger> objects) {
        checkIfValid();
        com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.insert(this, objects.iterator(), new HashMap<>());
    }

    public RealmInteger copyFromRealm(RealmInteger object, int maxDepth) {
        checkIfValid();
        return com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.createDetachedCopy(object, 0, maxDepth, new HashMap<>());
    }

    /** A new proxy on row rowIndex of RealmInteger's table, built through the object context. */
    public RealmInteger get(long rowIndex) {
        checkIfValid();
        RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(this, new Row(getTable(RealmInteger.class), rowIndex),
                getSchema().getColumnInfo(RealmInteger.class), false, Collections.<String>emptyList());
        try {
            return new com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy();
        } finally {
            objectContext.clear();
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
