/*
 * Realm-persisted record of one receiver a letter is referred to, keyed by a string Id and
 * carrying the refer options as strings, booleans and ints. Getters and setters pass values
 * through unchanged. The fields keep capitalised names, which Realm uses as the stored column
 * names.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LetterFirstReceiver extends RealmObject {

    /**
     * Unique per stored row: copying a second object with the same Id fails with copyToRealm and
     * replaces the row with copyToRealmOrUpdate.
     */
    @PrimaryKey private String Id;
    private String LetterCode;
    private String ContactName;
    private String AnswerDate;
    private String Code;
    private String CopyTypeKind;
    /**
     * Booleans and ints that were never set are stored as false and 0, not null, so an unset flag
     * cannot be told apart from a false one.
     */
    private boolean HideAttachment;
    private boolean IsConfidential;
    /**
     * Held as an int while LetterReferTypeId is a String, so callers must convert values to match
     * each field's type.
     */
    private int LetterReferSendTypeId;
    private String LetterReferTypeId;
    private String PenReferContent;
    private int PenTypeKind;
    private String ReferText;
    private boolean SendSms;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLetterCode() {
        return LetterCode;
    }

    public void setLetterCode(String letterCode) {
        LetterCode = letterCode;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(String answerDate) {
        AnswerDate = answerDate;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCopyTypeKind() {
        return CopyTypeKind;
    }

    public void setCopyTypeKind(String copyTypeKind) {
        CopyTypeKind = copyTypeKind;
    }

    public boolean isHideAttachment() {
        return HideAttachment;
    }

    public void setHideAttachment(boolean hideAttachment) {
        HideAttachment = hideAttachment;
    }

    /**
     * The getter and setter drop the Is prefix of the field name: isConfidential and
     * setConfidential both map to IsConfidential.
     */
    public boolean isConfidential() {
        return IsConfidential;
    }

    public void setConfidential(boolean confidential) {
        IsConfidential = confidential;
    }

    public int getLetterReferSendTypeId() {
        return LetterReferSendTypeId;
    }

    public void setLetterReferSendTypeId(int letterReferSendTypeId) {
        LetterReferSendTypeId = letterReferSendTypeId;
    }

    public String getLetterReferTypeId() {
        return LetterReferTypeId;
    }

    public void setLetterReferTypeId(String letterReferTypeId) {
        LetterReferTypeId = letterReferTypeId;
    }

    public String getPenReferContent() {
        return PenReferContent;
    }

    public void setPenReferContent(String penReferContent) {
        PenReferContent = penReferContent;
    }

    public int getPenTypeKind() {
        return PenTypeKind;
    }

    public void setPenTypeKind(int penTypeKind) {
        PenTypeKind = penTypeKind;
    }

    public String getReferText() {
        return ReferText;
    }

    public void setReferText(String refereText) {
        ReferText = refereText;
    }

    public boolean isSendSms() {
        return SendSms;
    }

    public void setSendSms(boolean sendSms) {
        SendSms = sendSms;
    }
}
