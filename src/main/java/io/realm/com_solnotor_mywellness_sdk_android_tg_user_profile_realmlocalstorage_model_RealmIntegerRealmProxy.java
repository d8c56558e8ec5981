/*
 * Backs the RealmInteger model, a single int column named "value", with a managed Realm row. A
 * proxy gets its realm, row and column indexes from the thread's object context: newProxyInstance
 * fills that context, realm$injectObjectContext copies it into proxyState, and the accessors then
 * read and write the row after a validity check. The static copy and copyOrUpdate turn a plain
 * RealmInteger into a new managed row, the two insert methods write rows without building proxies
 * and return or record row indexes, and createDetachedCopy reads a managed object back into a
 * plain one. Each of these takes a cache keyed by the source object, so an object met twice in one
 * call maps to one row or one copy.
 */
package io.realm;

import com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model.RealmInteger;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for a RealmInteger bound to a row; two proxies count as the same object when realm
 * path, table name and row index match, whatever Java instance they are.
 */
public class com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy extends RealmInteger
        implements RealmObjectProxy, com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxyInterface {

    /**
     * Holds the column index of "value" and the schema's highest column index. super(1) sizes it
     * for one column.
     */
    static final class RealmIntegerColumnInfo extends ColumnInfo {
        /**
         * Column index of "value"; every read and write of the row goes through it.
         */
        long valueIndex;
        /**
         * Passed to OsObjectBuilder in copy so the builder is sized for the schema's columns.
         */
        long maxColumnIndexValue;

        RealmIntegerColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            // The name must match the one given in createExpectedObjectSchemaInfo, or the lookup
            // finds no schema for this class.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmInteger");
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RealmIntegerColumnInfo srcInfo = (RealmIntegerColumnInfo) src;
            final RealmIntegerColumnInfo dstInfo = (RealmIntegerColumnInfo) dst;
            dstInfo.valueIndex = srcInfo.valueIndex;
            dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Both stay null until realm$injectObjectContext runs; the accessors dereference them without
     * a check.
     */
    private RealmIntegerColumnInfo columnInfo;
    private ProxyState<RealmInteger> proxyState;

    /**
     * Relies on realm$injectObjectContext having set proxyState before this body runs, otherwise
     * the call throws NullPointerException.
     */
    com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Expects an object not yet managed by this realm; copyOrUpdate screens out the other cases
     * first. A cache hit returns the proxy made earlier in the same call, so the same source
     * object yields one row.
     */
    public static RealmInteger copy(
            Realm realm,
            RealmIntegerColumnInfo columnInfo,
            RealmInteger object,
            boolean update,
            Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> flags) {
        RealmObjectProxy realmObjectProxy = cache.get(object);
        if (realmObjectProxy != null) {
            return (RealmInteger) realmObjectProxy;
        }

        RealmInteger realmObject = object;

        Table table = realm.getTable(RealmInteger.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Reads the source through its accessor, so a plain object and a proxy from another realm
        // are both read the same way.
        builder.addInteger(columnInfo.valueIndex, realmObject.realmGet$value());

        // builder.createNewObject() yields the new row, which newProxyInstance wraps in a proxy.
        com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Recorded after creation so later references to the same source object in this call reuse
        // managedCopy.
        cache.put(object, managedCopy);
        return managedCopy;
    }

    /**
     * An object managed on the same thread but by a realm at another path falls through and is
     * copied into a new row of this realm.
     */
    public static RealmInteger copyOrUpdate(
            Realm realm,
            RealmIntegerColumnInfo columnInfo,
            RealmInteger object,
            boolean update,
            Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> flags) {
        // Objects already managed by a realm at the same path are returned unchanged. Objects from
        // a realm whose threadId differs are rejected before any copying.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            ProxyState<?> realmObjectProxyState = realmObjectProxy.realmGet$proxyState();
            if (realmObjectProxyState.getRealm$realm() != null) {
                BaseRealm existingRealm = realmObjectProxyState.getRealm$realm();
                if (existingRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException(
                            "Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (existingRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Checked again here so a plain object already copied earlier in this call does not get a
        // second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmInteger) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static RealmIntegerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmIntegerColumnInfo(schemaInfo);
    }

    /**
     * Returns a plain RealmInteger holding the row's value, or null once currentDepth passes
     * maxDepth (for example depth 1 with maxDepth 0).
     */
    public static RealmInteger createDetachedCopy(RealmInteger realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmInteger unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmInteger();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The shallowest depth seen wins: an object first copied at depth 2 and met again at
            // depth 1 is refilled and its minDepth set to 1, while meeting it again at depth 3
            // returns the cached copy unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmInteger) cachedObject.object;
            }
            unmanagedObject = (RealmInteger) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for the single property added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmInteger", 1, 0);
        // The three flags mark "value" as neither primary key nor indexed, and as required, which
        // fits an int field that cannot hold null.
        builder.addPersistedProperty("value", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * An object already managed at this realm's path is not rewritten; its existing row index is
     * returned. Otherwise a new row is created and recorded in the cache before its value is set.
     */
    public static long insert(Realm realm, RealmInteger object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmInteger.class);
        long tableNativePtr = table.getNativePtr();
        RealmIntegerColumnInfo columnInfo = (RealmIntegerColumnInfo) realm.getSchema().getColumnInfo(RealmInteger.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, object.realmGet$value(), false);
        return rowIndex;
    }

    /**
     * Writes every object of the iterator into new rows without building proxies; objects already
     * in the cache are skipped, so duplicates in the iterator produce one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmInteger.class);
        long tableNativePtr = table.getNativePtr();
        RealmIntegerColumnInfo columnInfo = (RealmIntegerColumnInfo) realm.getSchema().getColumnInfo(RealmInteger.class);
        while (objects.hasNext()) {
            // Every element must be a RealmInteger; any other model makes this cast throw
            // ClassCastException.
            com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxyInterface object = (RealmInteger) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            // Objects already managed at this path are only recorded with their existing row
            // index, with no new row.
            if (object instanceof RealmObjectProxy
                    && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ((Map) cache).put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            ((Map) cache).put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, object.realmGet$value(), false);
        }
    }

    private static com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy newProxyInstance(BaseRealm baseRealm, Row row) {
        // set must fill the context before the proxy is built, because realm$injectObjectContext
        // takes its column info and state from that same context. clear() runs once the proxy exists.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for accepting default values makes any realmSet$value call made while the
        // proxy is still under construction a no-op; the empty list excludes no fields.
        objectContext.set(baseRealm, row, baseRealm.getSchema().getColumnInfo(RealmInteger.class), false, Collections.<String>emptyList());
        com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy obj = new com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy();
        objectContext.clear();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Compares exact classes, so only another proxy of this same class can be equal.
        if (com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.class != o.getClass()) return false;

        com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy aRealmInteger = (com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy) o;

        // Both sides must be managed proxies with a realm and row set, since their states are read
        // without a null check.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmInteger.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmInteger.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aRealmInteger.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    @Override
    public int realmGet$value() {
        // checkIfValid() runs before every read of the managed row.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.valueIndex);
    }

    @Override
    public int hashCode() {
        String path = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; for index 5
        // the high half is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens once; a later call keeps the first realm, row and column info.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        columnInfo = (RealmIntegerColumnInfo) objectContext.getColumnInfo();
        proxyState = new ProxyState<RealmInteger>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @Override
    public void realmSet$value(int value) {
        // While the proxy is under construction, the write goes through the table and is dropped
        // without error when default values are not accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.valueIndex, row.getIndex(), value, true);
        } else {
            // Direct writes run the same checkIfValid() step as reads. The int is widened to long
            // without loss.
            proxyState.getRealm$realm().checkIfValid();
            // Writes straight into the managed row, so the change needs an open write transaction
            // on the realm.
            proxyState.getRow$realm().setLong(columnInfo.valueIndex, value);
        }
    }

    @Override
    public String toString() {
        // Invalid objects are never read, so realmGet$value() is not called on them.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Reads the current value from the row, so the text shows whatever the row holds at call
        // time.
        return "RealmInteger = proxy[" + "{value:" + realmGet$value() + "}" + "]";
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
