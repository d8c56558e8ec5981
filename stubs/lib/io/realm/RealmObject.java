/*
 * Stand-in for Realm Java's io.realm.RealmObject (the real library's native core can't run on this JVM).
 * Part of the in-memory Realm stand-in in stubs/lib/io/realm; see README.md.
 */
package io.realm;

public abstract class RealmObject {
}
