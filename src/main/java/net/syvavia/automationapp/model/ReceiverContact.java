/*
 * A contact stored in Realm, following the same pattern as the other model rows: public getters
 * and setters delegate to the realmGet$/realmSet$ accessors of ReceiverContactRealmProxyInterface.
 * Those accessors use the plain fields on an unmanaged object and are overridden on a managed
 * proxy. Unlike the note and text models, every field has both a public getter and setter. There
 * is also an all-fields constructor for building a contact in one call before it is stored.
 */
package net.syvavia.automationapp.model;

import io.realm.ReceiverContactRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A contact a letter can be sent or forwarded to, keyed by the contact's code. postCode is the
 * position whose contact list it belongs to, filePath the local copy of its picture and personKind
 * the server's kind of contact.
 */
public class ReceiverContact extends RealmObject implements ReceiverContactRealmProxyInterface {

    /**
     * The primary key, so a second contact with the same id cannot be stored beside the first.
     */
    @PrimaryKey
    private String id;
    private String postCode;
    private String name;
    private String imageUrl;
    private String filePath;
    private String personKind;

    public ReceiverContact() {
        // Only a Realm proxy subclass passes this check and gets its object context injected. An
        // instance made with new is unmanaged and skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calls this() first, so any context injection has run before the first realmSet$ call. Values
     * go through the realmSet$ accessors, not straight into the fields. No argument is checked;
     * any of them may be null.
     */
    public ReceiverContact(String id, String postCode, String name, String imageUrl, String filePath, String personKind) {
        this();
        realmSet$id(id);
        realmSet$postCode(postCode);
        realmSet$name(name);
        realmSet$imageUrl(imageUrl);
        realmSet$filePath(filePath);
        realmSet$personKind(personKind);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getPostCode() {
        return realmGet$postCode();
    }

    public void setPostCode(String postCode) {
        realmSet$postCode(postCode);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public String getPersonKind() {
        return realmGet$personKind();
    }

    public void setPersonKind(String personKind) {
        realmSet$personKind(personKind);
    }

    /**
     * The realmGet$/realmSet$ pairs below read and write the fields only on an unmanaged instance;
     * a managed proxy overrides every one of them.
     */
    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$personKind() {
        return personKind;
    }

    @Override
    public String realmGet$postCode() {
        return postCode;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$personKind(String personKind) {
        this.personKind = personKind;
    }

    @Override
    public void realmSet$postCode(String postCode) {
        this.postCode = postCode;
    }
}
