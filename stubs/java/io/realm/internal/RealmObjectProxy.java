// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm.internal;

/**
 * Implemented by the generated proxy classes of Realm's annotation processor. The stand-in keeps the
 * plain model instances, so no class implements it here.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
