/*
 * Stand-in for Realm Java's RealmModel.
 * Part of the in-memory Realm stand-in (stubs/lib/io/realm).
 */
package io.realm;

public interface RealmModel {
}
