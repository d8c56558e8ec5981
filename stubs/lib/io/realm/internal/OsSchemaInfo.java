/*
 * Stand-in for Realm Java's io.realm.internal.OsSchemaInfo: the object schemas of a realm by class name.
 */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public final class OsSchemaInfo {
    private final Map<String, OsObjectSchemaInfo> objectSchemas = new HashMap<>();

    public OsSchemaInfo(OsObjectSchemaInfo... infos) {
        for (OsObjectSchemaInfo info : infos) {
            objectSchemas.put(info.getClassName(), info);
        }
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        return objectSchemas.get(className);
    }
}
