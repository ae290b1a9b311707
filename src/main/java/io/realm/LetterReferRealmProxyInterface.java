/*
 * Lists the Realm accessor pairs for a letter refer record, held as String columns except for the
 * int RowNumber.
 */
package io.realm;

public interface LetterReferRealmProxyInterface {
    public String realmGet$ContactNameReceiver();
    public void realmSet$ContactNameReceiver(String value);
    public String realmGet$ContactNameSender();
    public void realmSet$ContactNameSender(String value);
    public String realmGet$EmployeePositionIdReceiver();
    public void realmSet$EmployeePositionIdReceiver(String value);
    public String realmGet$EmployeePositionIdSender();
    public void realmSet$EmployeePositionIdSender(String value);
    public String realmGet$FirstViewDateStandard();
    public void realmSet$FirstViewDateStandard(String value);
    /**
     * HasSMS, IsAction, IsConfidential and IsRead are String flags, so a check must compare text
     * and guard against null.
     */
    public String realmGet$HasSMS();
    public void realmSet$HasSMS(String value);
    public String realmGet$IsAction();
    public void realmSet$IsAction(String value);
    public String realmGet$IsConfidential();
    public void realmSet$IsConfidential(String value);
    public String realmGet$IsRead();
    public void realmSet$IsRead(String value);
    public String realmGet$LetterReferTypeName();
    public void realmSet$LetterReferTypeName(String value);
    public String realmGet$ReceiveDateStandard();
    public void realmSet$ReceiveDateStandard(String value);
    public String realmGet$ReceiverImageUrl();
    public void realmSet$ReceiverImageUrl(String value);
    public String realmGet$ReferText();
    public void realmSet$ReferText(String value);
    /**
     * RowNumber is a primitive int here and reads 0 when unset, while the letter accessors keep
     * RowNumber as a String.
     */
    public int realmGet$RowNumber();
    public void realmSet$RowNumber(int value);
    public String realmGet$SenderImageUrl();
    public void realmSet$SenderImageUrl(String value);
    /**
     * id, letterCode and letterType start in lower case, unlike the other columns, and each suffix
     * must keep that case because it mirrors the stored field name.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$letterCode();
    public void realmSet$letterCode(String value);
    public String realmGet$letterType();
    public void realmSet$letterType(String value);
}
