/*
 * Stores one refer type in Realm, keyed by Code, with its inbox type, numeric type id, display
 * name and order. Each getter and setter passes through the realmGet$/realmSet$ pair, so a
 * Realm-managed proxy can read or write the stored row.
 */
package net.syvavia.automationapp.model;

import io.realm.LetterReferrerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A refer type (original, copy...) offered when forwarding, keyed by its Code.
 */
public class LetterReferrer extends RealmObject implements LetterReferrerRealmProxyInterface {

    /**
     * Primary key, so Realm keeps one row per Code, and a type saved again with the same Code
     * cannot sit beside the first.
     */
    @PrimaryKey
    private String Code;
    private String InboxType;
    /**
     * A boxed Integer, so the id can be null, and unboxing a null result of getLetterReferTypeId
     * into an int throws NullPointerException.
     */
    private Integer LetterReferTypeId;
    private String Name;
    /**
     * Kept as text, so if rows are sorted by Order, "10" comes before "2".
     */
    private String Order;

    public LetterReferrer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setCode(String code) {
        realmSet$Code(code);
    }

    public void setInboxType(String inboxType) {
        realmSet$InboxType(inboxType);
    }

    public Integer getLetterReferTypeId() {
        return realmGet$LetterReferTypeId();
    }

    public void setLetterReferTypeId(Integer letterReferTypeId) {
        realmSet$LetterReferTypeId(letterReferTypeId);
    }

    public String getName() {
        return realmGet$Name();
    }

    public void setName(String name) {
        realmSet$Name(name);
    }

    public void setOrder(String order) {
        realmSet$Order(order);
    }

    @Override
    public String realmGet$Code() {
        return Code;
    }

    @Override
    public String realmGet$InboxType() {
        return InboxType;
    }

    @Override
    public Integer realmGet$LetterReferTypeId() {
        return LetterReferTypeId;
    }

    @Override
    public String realmGet$Name() {
        return Name;
    }

    @Override
    public String realmGet$Order() {
        return Order;
    }

    @Override
    public void realmSet$Code(String Code) {
        this.Code = Code;
    }

    @Override
    public void realmSet$InboxType(String InboxType) {
        this.InboxType = InboxType;
    }

    @Override
    public void realmSet$LetterReferTypeId(Integer LetterReferTypeId) {
        this.LetterReferTypeId = LetterReferTypeId;
    }

    @Override
    public void realmSet$Name(String Name) {
        this.Name = Name;
    }

    @Override
    public void realmSet$Order(String Order) {
        this.Order = Order;
    }
}
