/*
 * Persists one fast-signature entry as a Realm row keyed by employeePositionFastSignatureId. The
 * row holds string identifiers for the receiver, the signature and the secretariat receiver, plus
 * a title, a hot key, a post code and a certificate flag. Each public getter and setter delegates
 * to the matching realmGet$ or realmSet$ method, and only those methods touch the fields. Realm's
 * managed proxies override those accessor methods to read and write the database, so routing every
 * access through them gives detached and stored objects one code path.
 */
package net.syvavia.automationapp.model;

import io.realm.FastSignatureRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class FastSignature extends RealmObject implements FastSignatureRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one stored row per value, so two objects with the same id
     * refer to the same row.
     */
    @PrimaryKey
    private String employeePositionFastSignatureId;
    private String employeePositionIdReceiver;
    private String employeePositionSignatureId;
    /**
     * A primitive, so a new unmanaged object starts with false rather than null.
     */
    private boolean hasCertificate;
    private String hotKey;
    private String secretariatIdReceiver;
    private String title;
    private String postCode;

    /**
     * Only a Realm proxy instance takes this branch. An object built with new is unmanaged, skips
     * it, and keeps its values in the plain fields below.
     */
    public FastSignature() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through the accessor instead of the field because on a managed proxy the stored value
     * is not held in the field itself.
     */
    public String getEmployeePositionFastSignatureId() {
        return realmGet$employeePositionFastSignatureId();
    }

    public void setEmployeePositionFastSignatureId(String employeePositionFastSignatureId) {
        realmSet$employeePositionFastSignatureId(employeePositionFastSignatureId);
    }

    public String getEmployeePositionIdReceiver() {
        return realmGet$employeePositionIdReceiver();
    }

    public void setEmployeePositionIdReceiver(String employeePositionIdReceiver) {
        realmSet$employeePositionIdReceiver(employeePositionIdReceiver);
    }

    public String getEmployeePositionSignatureId() {
        return realmGet$employeePositionSignatureId();
    }

    public void setEmployeePositionSignatureId(String employeePositionSignatureId) {
        realmSet$employeePositionSignatureId(employeePositionSignatureId);
    }

    public boolean isHasCertificate() {
        return realmGet$hasCertificate();
    }

    public void setHasCertificate(boolean hasCertificate) {
        realmSet$hasCertificate(hasCertificate);
    }

    public String getHotKey() {
        return realmGet$hotKey();
    }

    public void setHotKey(String hotKey) {
        realmSet$hotKey(hotKey);
    }

    public String getSecretariatIdReceiver() {
        return realmGet$secretariatIdReceiver();
    }

    public void setSecretariatIdReceiver(String secretariatIdReceiver) {
        realmSet$secretariatIdReceiver(secretariatIdReceiver);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getPostCode() {
        return realmGet$postCode();
    }

    public void setPostCode(String postCode) {
        realmSet$postCode(postCode);
    }

    /**
     * On an unmanaged instance these return the plain fields; a managed proxy overrides them to
     * read from the database.
     */
    @Override
    public String realmGet$employeePositionFastSignatureId() {
        return employeePositionFastSignatureId;
    }

    @Override
    public String realmGet$employeePositionIdReceiver() {
        return employeePositionIdReceiver;
    }

    @Override
    public String realmGet$employeePositionSignatureId() {
        return employeePositionSignatureId;
    }

    @Override
    public boolean realmGet$hasCertificate() {
        return hasCertificate;
    }

    @Override
    public String realmGet$hotKey() {
        return hotKey;
    }

    @Override
    public String realmGet$postCode() {
        return postCode;
    }

    @Override
    public String realmGet$secretariatIdReceiver() {
        return secretariatIdReceiver;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    /**
     * The setters overwrite without any check, so null is stored as given for every string field,
     * the primary key included.
     */
    @Override
    public void realmSet$employeePositionFastSignatureId(String employeePositionFastSignatureId) {
        this.employeePositionFastSignatureId = employeePositionFastSignatureId;
    }

    @Override
    public void realmSet$employeePositionIdReceiver(String employeePositionIdReceiver) {
        this.employeePositionIdReceiver = employeePositionIdReceiver;
    }

    @Override
    public void realmSet$employeePositionSignatureId(String employeePositionSignatureId) {
        this.employeePositionSignatureId = employeePositionSignatureId;
    }

    @Override
    public void realmSet$hasCertificate(boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }

    @Override
    public void realmSet$hotKey(String hotKey) {
        this.hotKey = hotKey;
    }

    @Override
    public void realmSet$postCode(String postCode) {
        this.postCode = postCode;
    }

    @Override
    public void realmSet$secretariatIdReceiver(String secretariatIdReceiver) {
        this.secretariatIdReceiver = secretariatIdReceiver;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
