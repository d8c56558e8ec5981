/*
 * Stand-in for Realm Java's io.realm.internal.OsObjectSchemaInfo and its Builder:
 * a class name and its persisted properties; a property's column key is its position.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public final class OsObjectSchemaInfo {
    private final String className;
    private final List<String> properties;

    private OsObjectSchemaInfo(String className, List<String> properties) {
        this.className = className;
        this.properties = properties;
    }

    public String getClassName() {
        return className;
    }

    /** The highest column key. */
    public long getMaxColumnIndex() {
        return properties.size() - 1;
    }

    long getColumnKey(String property) {
        return properties.indexOf(property);
    }

    // Every column of the stand-in's tables holds a long, so type and flags are not kept.
    public static final class Builder {
        private final String className;
        private final List<String> properties;

        public Builder(String className, int persistedPropertyCount, int computedPropertyCount) {
            this.className = className;
            properties = new ArrayList<>(persistedPropertyCount);
        }

        public void addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            properties.add(name);
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties);
        }
    }
}
