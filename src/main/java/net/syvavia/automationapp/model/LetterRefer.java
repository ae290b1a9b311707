/*
 * Stores one forward of a letter as a Realm row: the sender and receiver names, their positions
 * and pictures, the text and the status flags. The public getters and setters all pass through the
 * realmGet$ and realmSet$ pair of each field. The same calls therefore work on a plain object
 * being filled before saving and on a Realm-managed proxy read back later. The flags
 * IsConfidential, IsRead, IsAction and HasSMS are text, not booleans, so a check on them compares
 * strings.
 */
package net.syvavia.automationapp.model;

import io.realm.LetterReferRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * One refer (forward) of a letter. The same refer id can be stored under several letter codes
 * and types, so there is no primary key: callers match on id, letterCode and letterType together.
 */
public class LetterRefer extends RealmObject implements LetterReferRealmProxyInterface {

    /**
     * Not unique on its own: a lookup for one refer needs id, letterCode and letterType together,
     * or it can return the copies stored for other letters.
     */
    private String id;
    private String letterCode;
    private String letterType;
    /**
     * The capitalised field names differ from the lower-case ones above, and the
     * realmGet$/realmSet$ methods keep the same capitals. A rename must therefore change the
     * field, its accessor pair and every query that names the field.
     */
    private String ContactNameReceiver;
    private String ContactNameSender;
    private String EmployeePositionIdReceiver;
    private String EmployeePositionIdSender;
    private String LetterReferTypeName;
    private String ReceiveDateStandard;
    private String ReceiverImageUrl;
    private String SenderImageUrl;
    /**
     * The only numeric field is an int, so a row number that was never set reads as 0 rather than
     * null.
     */
    private int RowNumber;
    private String ReferText;
    /**
     * Stored as text like the other Is... flags and HasSMS, so it can be null where a primitive
     * boolean could not.
     */
    private String IsConfidential;
    private String IsRead;
    private String IsAction;
    private String HasSMS;
    private String FirstViewDateStandard;

    /**
     * Only a Realm proxy instance runs realm$injectObjectContext; a plain object built with new to
     * be filled by the setters skips it.
     */
    public LetterRefer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The id can be written but has no public getter, so reading it back goes through realmGet$id.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public String getLetterCode() {
        return realmGet$letterCode();
    }

    /**
     * letterCode ties the refer to its letter; together with letterType it narrows the stored
     * copies of the same id down to one.
     */
    public void setLetterCode(String letterCode) {
        realmSet$letterCode(letterCode);
    }

    public String getLetterType() {
        return realmGet$letterType();
    }

    public void setLetterType(String letterType) {
        realmSet$letterType(letterType);
    }

    public String getContactNameReceiver() {
        return realmGet$ContactNameReceiver();
    }

    public void setContactNameReceiver(String contactNameReceiver) {
        realmSet$ContactNameReceiver(contactNameReceiver);
    }

    public String getContactNameSender() {
        return realmGet$ContactNameSender();
    }

    public void setContactNameSender(String contactNameSender) {
        realmSet$ContactNameSender(contactNameSender);
    }

    public String getEmployeePositionIdReceiver() {
        return realmGet$EmployeePositionIdReceiver();
    }

    public void setEmployeePositionIdReceiver(String employeePositionIdReceiver) {
        realmSet$EmployeePositionIdReceiver(employeePositionIdReceiver);
    }

    public String getEmployeePositionIdSender() {
        return realmGet$EmployeePositionIdSender();
    }

    public void setEmployeePositionIdSender(String employeePositionIdSender) {
        realmSet$EmployeePositionIdSender(employeePositionIdSender);
    }

    /**
     * LetterReferTypeName has a setter only; its value is read through
     * realmGet$LetterReferTypeName.
     */
    public void setLetterReferTypeName(String letterReferTypeName) {
        realmSet$LetterReferTypeName(letterReferTypeName);
    }

    /**
     * The date string is returned as stored, with no parsing, so its format is whatever was saved.
     */
    public String getReceiveDateStandard() {
        return realmGet$ReceiveDateStandard();
    }

    public void setReceiveDateStandard(String receiveDateStandard) {
        realmSet$ReceiveDateStandard(receiveDateStandard);
    }

    public String getReceiverImageUrl() {
        return realmGet$ReceiverImageUrl();
    }

    public void setReceiverImageUrl(String receiverImageUrl) {
        realmSet$ReceiverImageUrl(receiverImageUrl);
    }

    public String getSenderImageUrl() {
        return realmGet$SenderImageUrl();
    }

    public void setSenderImageUrl(String senderImageUrl) {
        realmSet$SenderImageUrl(senderImageUrl);
    }

    public int getRowNumber() {
        return realmGet$RowNumber();
    }

    public void setRowNumber(int rowNumber) {
        realmSet$RowNumber(rowNumber);
    }

    public String getReferText() {
        return realmGet$ReferText();
    }

    public void setReferText(String referText) {
        realmSet$ReferText(referText);
    }

    public String getIsConfidential() {
        return realmGet$IsConfidential();
    }

    public void setIsConfidential(String isConfidential) {
        realmSet$IsConfidential(isConfidential);
    }

    public String getIsRead() {
        return realmGet$IsRead();
    }

    public void setIsRead(String isRead) {
        realmSet$IsRead(isRead);
    }

    public String getIsAction() {
        return realmGet$IsAction();
    }

    public void setIsAction(String isAction) {
        realmSet$IsAction(isAction);
    }

    public String getHasSMS() {
        return realmGet$HasSMS();
    }

    public void setHasSMS(String hasSMS) {
        realmSet$HasSMS(hasSMS);
    }

    /**
     * Returns null when no value was set.
     */
    public String getFirstViewDateStandard() {
        return realmGet$FirstViewDateStandard();
    }

    public void setFirstViewDateStandard(String firstViewDateStandard) {
        realmSet$FirstViewDateStandard(firstViewDateStandard);
    }

    /**
     * These overrides give a plain object its storage in the fields. A managed object that Realm
     * returns is a proxy subclass that overrides them again to read the row, so the fields are not
     * what a managed instance reports.
     */
    @Override
    public String realmGet$ContactNameReceiver() {
        return ContactNameReceiver;
    }

    @Override
    public String realmGet$ContactNameSender() {
        return ContactNameSender;
    }

    @Override
    public String realmGet$EmployeePositionIdReceiver() {
        return EmployeePositionIdReceiver;
    }

    @Override
    public String realmGet$EmployeePositionIdSender() {
        return EmployeePositionIdSender;
    }

    @Override
    public String realmGet$FirstViewDateStandard() {
        return FirstViewDateStandard;
    }

    @Override
    public String realmGet$HasSMS() {
        return HasSMS;
    }

    @Override
    public String realmGet$IsAction() {
        return IsAction;
    }

    @Override
    public String realmGet$IsConfidential() {
        return IsConfidential;
    }

    @Override
    public String realmGet$IsRead() {
        return IsRead;
    }

    @Override
    public String realmGet$LetterReferTypeName() {
        return LetterReferTypeName;
    }

    @Override
    public String realmGet$ReceiveDateStandard() {
        return ReceiveDateStandard;
    }

    @Override
    public String realmGet$ReceiverImageUrl() {
        return ReceiverImageUrl;
    }

    @Override
    public String realmGet$ReferText() {
        return ReferText;
    }

    /**
     * Returns the primitive int, which is 0 when it was never set.
     */
    @Override
    public int realmGet$RowNumber() {
        return RowNumber;
    }

    @Override
    public String realmGet$SenderImageUrl() {
        return SenderImageUrl;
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

    /**
     * On a plain object each setter only assigns the field; on a managed proxy the override writes
     * to the database and must run inside a Realm write transaction.
     */
    @Override
    public void realmSet$ContactNameReceiver(String ContactNameReceiver) {
        this.ContactNameReceiver = ContactNameReceiver;
    }

    @Override
    public void realmSet$ContactNameSender(String ContactNameSender) {
        this.ContactNameSender = ContactNameSender;
    }

    @Override
    public void realmSet$EmployeePositionIdReceiver(String EmployeePositionIdReceiver) {
        this.EmployeePositionIdReceiver = EmployeePositionIdReceiver;
    }

    @Override
    public void realmSet$EmployeePositionIdSender(String EmployeePositionIdSender) {
        this.EmployeePositionIdSender = EmployeePositionIdSender;
    }

    @Override
    public void realmSet$FirstViewDateStandard(String FirstViewDateStandard) {
        this.FirstViewDateStandard = FirstViewDateStandard;
    }

    @Override
    public void realmSet$HasSMS(String HasSMS) {
        this.HasSMS = HasSMS;
    }

    @Override
    public void realmSet$IsAction(String IsAction) {
        this.IsAction = IsAction;
    }

    @Override
    public void realmSet$IsConfidential(String IsConfidential) {
        this.IsConfidential = IsConfidential;
    }

    @Override
    public void realmSet$IsRead(String IsRead) {
        this.IsRead = IsRead;
    }

    @Override
    public void realmSet$LetterReferTypeName(String LetterReferTypeName) {
        this.LetterReferTypeName = LetterReferTypeName;
    }

    @Override
    public void realmSet$ReceiveDateStandard(String ReceiveDateStandard) {
        this.ReceiveDateStandard = ReceiveDateStandard;
    }

    @Override
    public void realmSet$ReceiverImageUrl(String ReceiverImageUrl) {
        this.ReceiverImageUrl = ReceiverImageUrl;
    }

    @Override
    public void realmSet$ReferText(String ReferText) {
        this.ReferText = ReferText;
    }

    @Override
    public void realmSet$RowNumber(int RowNumber) {
        this.RowNumber = RowNumber;
    }

    @Override
    public void realmSet$SenderImageUrl(String SenderImageUrl) {
        this.SenderImageUrl = SenderImageUrl;
    }

    /**
     * Changing id, letterCode or letterType on a stored refer changes which lookups find it,
     * because the three together identify the row.
     */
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
}
