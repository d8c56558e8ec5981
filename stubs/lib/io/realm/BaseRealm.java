/*
 * Stand-in for Realm Java's BaseRealm:
 * path, owning thread, validity check, schema (column info by model class) and the thread's object
 * context, through which a proxy under construction gets its realm, row and column info.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRealm {
    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final long threadId = Thread.currentThread().getId();
    private final String path;
    private final Schema schema = new Schema();
    boolean closed;

    BaseRealm(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    Schema getSchema() {
        return schema;
    }

    /** The schema: column info of each model class. */
    static final class Schema {
        final Map<Class<? extends RealmModel>, ColumnInfo> columnInfo = new HashMap<>();

        ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
            return columnInfo.get(clazz);
        }
    }

    /** What the next proxy built on this thread takes as its state; set before, cleared after. */
    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        void set(BaseRealm realm, Row row, ColumnInfo columnInfo,
               boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        void clear() {
            set(null, null, null, false, null);
        }

        ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        BaseRealm getRealm() {
            return realm;
        }

        Row getRow() {
            return row;
        }

        boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        List<String> getExcludeFields() {
            return excludeFields;
        }
    }
}
