// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
