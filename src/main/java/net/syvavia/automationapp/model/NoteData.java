/*
 * A note on a letter, stored in Realm. The public getters and setters never touch the fields
 * directly. They go through the realmGet$/realmSet$ accessors of NoteDataRealmProxyInterface, so
 * the same calls work on an unmanaged instance, where the accessors read and write the plain
 * fields, and on a Realm-managed proxy, where the proxy subclass overrides them. Only text and
 * date have public getters; the other fields are read back only through the realmGet$ accessors.
 */
package net.syvavia.automationapp.model;

import io.realm.NoteDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A note written on a letter, keyed by the server's note id. postCode is the position of the
 * note's author and date its creation time as the server formats it.
 */
public class NoteData extends RealmObject implements NoteDataRealmProxyInterface {

    /**
     * As the primary key, id must be unique: two notes with the same id cannot both be stored.
     */
    @PrimaryKey
    private String id;
    private String letterCode;
    private String letterType;
    private String text;
    private String postCode;
    private String date;

    public NoteData() {
        // A managed proxy needs its Realm object context injected before its accessors are used. A
        // plain new NoteData() is not a RealmObjectProxy, so for it nothing happens.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setLetterCode(String letterCode) {
        realmSet$letterCode(letterCode);
    }

    public void setLetterType(String letterType) {
        realmSet$letterType(letterType);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public void setPostCode(String postCode) {
        realmSet$postCode(postCode);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    /**
     * On an unmanaged instance this and each accessor below use the field itself.
     */
    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$letterCode() {
        return letterCode;
    }

    @Override
    public String realmGet$letterType() {
        return letterType;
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
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$letterCode(String letterCode) {
        this.letterCode = letterCode;
    }

    @Override
    public void realmSet$letterType(String letterType) {
        this.letterType = letterType;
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
