/*
 * Stand-in for Realm Java's RealmModel, under the short name io.realm.c0 the generated code uses.
 * Part of the in-memory Realm stand-in (stubs/lib/io/realm).
 */
package io.realm;

public interface c0 {
}
