// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

/** Base of the model classes; a stored (managed) object is the very instance kept in the store. */
public abstract class RealmObject implements RealmModel {
    /** Set once the object is put in the store. */
    transient boolean managed;

    /** Removes this object from the store; only inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }

    /** False once a stored object is deleted; an object never stored is always valid. */
    public final boolean isValid() {
        Realm.LOCK.lock();
        try {
            return !managed || Realm.objects(getClass()).stream().anyMatch(o -> o == this);
        } finally {
            Realm.LOCK.unlock();
        }
    }
}
