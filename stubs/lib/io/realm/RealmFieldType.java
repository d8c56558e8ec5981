/*
 * Stand-in for Realm Java's io.realm.RealmFieldType: only the type the generated schema names.
 */
package io.realm;

public enum RealmFieldType {
    INTEGER
}
