/*
 * Stand-in for Realm Java's ImportFlag. The generated code only passes flag sets along, so the stand-in needs no flag values.
 */
package io.realm;

public enum ImportFlag {
}
