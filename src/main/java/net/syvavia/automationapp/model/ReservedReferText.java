/*
 * A stock refer text kept in Realm. Its setters and its one getter delegate to the
 * realmGet$/realmSet$ accessors of ReservedReferTextRealmProxyInterface. Those accessors act on
 * the fields when unmanaged and are overridden by a managed proxy. Only text can be read through a
 * public getter.
 */
package net.syvavia.automationapp.model;

import io.realm.ReservedReferTextRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A stock refer text of a position, keyed by the server's id.
 */
public class ReservedReferText extends RealmObject implements ReservedReferTextRealmProxyInterface {

    /**
     * Primary key: only one row per id can be stored.
     */
    @PrimaryKey
    private String id;
    private String postCode;
    private String text;

    public ReservedReferText() {
        // Only a Realm proxy subclass gets its object context injected here; a plain instance
        // skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setPostCode(String postCode) {
        realmSet$postCode(postCode);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$postCode() {
        return postCode;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$postCode(String postCode) {
        this.postCode = postCode;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
