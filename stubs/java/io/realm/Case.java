// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

/** Case handling of string comparisons in queries. */
public enum Case {
    INSENSITIVE
}
