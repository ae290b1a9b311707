/*
 * Realm-persisted holder of a quick-refer contact entry. It has only plain string fields with
 * matching getters and setters and no logic, so each value is exactly what the caller set, or null
 * when never set.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;

public class LetterFastRefersContact extends RealmObject {

    private String id;
    private String postCode;
    private String title;
    private String contactEmployeePositionId;
    private String hotKey;
    private String referText;
    private String secretariatId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContactEmployeePositionId() {
        return contactEmployeePositionId;
    }

    public void setContactEmployeePositionId(String contactEmployeePositionId) {
        this.contactEmployeePositionId = contactEmployeePositionId;
    }

    public String getHotKey() {
        return hotKey;
    }

    public void setHotKey(String hotKey) {
        this.hotKey = hotKey;
    }

    public String getReferText() {
        return referText;
    }

    public void setReferText(String referText) {
        this.referText = referText;
    }

    public String getSecretariatId() {
        return secretariatId;
    }

    public void setSecretariatId(String secretariatId) {
        this.secretariatId = secretariatId;
    }
}
