/*
 * Stand-in for Realm Java's ImportFlag, under the short name io.realm.m_2 the generated code uses.
 * The generated code only passes flag sets along, so the stand-in needs no flag values.
 */
package io.realm;

public enum m_2 {
}
