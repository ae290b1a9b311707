/*
 * Defines the Realm accessor pairs for a first-receiver record, mixing String, boolean and int
 * columns under the same managed-object thread and transaction rules.
 */
package io.realm;

public interface LetterFirstReceiverRealmProxyInterface {
    public String realmGet$AnswerDate();
    public void realmSet$AnswerDate(String value);
    public String realmGet$Code();
    public void realmSet$Code(String value);
    public String realmGet$ContactName();
    public void realmSet$ContactName(String value);
    public String realmGet$CopyTypeKind();
    public void realmSet$CopyTypeKind(String value);
    /**
     * HideAttachment, IsConfidential and SendSms are primitive booleans here, but IsConfidential
     * is a String in the letter and refer accessors, so moving it between them needs a conversion.
     */
    public boolean realmGet$HideAttachment();
    public void realmSet$HideAttachment(boolean value);
    public String realmGet$Id();
    public void realmSet$Id(String value);
    public boolean realmGet$IsConfidential();
    public void realmSet$IsConfidential(boolean value);
    public String realmGet$LetterCode();
    public void realmSet$LetterCode(String value);
    /**
     * LetterReferSendTypeId is an int while LetterReferTypeId below is a String, and the referrer
     * model holds LetterReferTypeId as a nullable Integer.
     */
    public int realmGet$LetterReferSendTypeId();
    public void realmSet$LetterReferSendTypeId(int value);
    public String realmGet$LetterReferTypeId();
    public void realmSet$LetterReferTypeId(String value);
    public String realmGet$PenReferContent();
    public void realmSet$PenReferContent(String value);
    public int realmGet$PenTypeKind();
    public void realmSet$PenTypeKind(int value);
    public String realmGet$ReferText();
    public void realmSet$ReferText(String value);
    public boolean realmGet$SendSms();
    public void realmSet$SendSms(boolean value);
}
