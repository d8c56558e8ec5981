/*
 * Stand-in for Realm Java's BaseRealm, under the short name io.realm.a the generated code uses:
 * path, owning thread, validity check, schema (column info by model class) and the thread's object
 * context, through which a proxy under construction gets its realm, row and column info.
 */
package io.realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class a {
    static final ThreadLocal<e_2> l = ThreadLocal.withInitial(e_2::new);

    final long a_4 = Thread.currentThread().getId();
    private final String path;
    private final Schema schema = new Schema();
    boolean closed;

    a(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    void b() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    Schema w() {
        return schema;
    }

    /** The schema: column info of each model class. */
    static final class Schema {
        final Map<Class<? extends c0>, io.realm.internal.c> columnInfo = new HashMap<>();

        io.realm.internal.c f(Class<? extends c0> clazz) {
            return columnInfo.get(clazz);
        }
    }

    /** What the next proxy built on this thread takes as its state; set before, cleared after. */
    static final class e_2 {
        private a realm;
        private io.realm.internal.o_2 row;
        private io.realm.internal.c columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        void g(a realm, io.realm.internal.o_2 row, io.realm.internal.c columnInfo,
               boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        void a() {
            g(null, null, null, false, null);
        }

        io.realm.internal.c c() {
            return columnInfo;
        }

        a e() {
            return realm;
        }

        io.realm.internal.o_2 f() {
            return row;
        }

        boolean b() {
            return acceptDefaultValue;
        }

        List<String> d() {
            return excludeFields;
        }
    }
}
