// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

/** Base of the model classes; a stored (managed) object is the very instance kept in the store. */
public abstract class RealmObject implements RealmModel {

    /** Removes this object from the store; only inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
