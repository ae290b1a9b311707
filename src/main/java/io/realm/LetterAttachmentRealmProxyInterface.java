/*
 * Declares a get and set pair for each of sixteen fields. Every field is a String, including ids,
 * the file length and the CanDelete flag, so callers convert numbers and flags themselves. Each
 * accessor name keeps its field's exact case: eleven fields start with a capital and five, from
 * contentPath on, with a small letter.
 */
package io.realm;

public interface LetterAttachmentRealmProxyInterface {
    /**
     * CanDelete is text, not a boolean, so a check compares strings.
     */
    public String realmGet$CanDelete();
    public void realmSet$CanDelete(String value);
    public String realmGet$CreateDateTimeStandard();
    public void realmSet$CreateDateTimeStandard(String value);
    public String realmGet$DownloadUrl();
    public void realmSet$DownloadUrl(String value);
    public String realmGet$EmployeePositionNameCreator();
    public void realmSet$EmployeePositionNameCreator(String value);
    public String realmGet$FileExtension();
    public void realmSet$FileExtension(String value);
    public String realmGet$FileImage();
    public void realmSet$FileImage(String value);
    /**
     * The length comes back as text; anything numeric needs parsing first.
     */
    public String realmGet$FileLength();
    public void realmSet$FileLength(String value);
    public String realmGet$LetterAttachmentTypeId();
    public void realmSet$LetterAttachmentTypeId(String value);
    public String realmGet$LetterId();
    public void realmSet$LetterId(String value);
    public String realmGet$ThumbnailDownloadUrl();
    public void realmSet$ThumbnailDownloadUrl(String value);
    public String realmGet$UploadIpAddress();
    public void realmSet$UploadIpAddress(String value);
    public String realmGet$contentPath();
    public void realmSet$contentPath(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$letterCode();
    public void realmSet$letterCode(String value);
    public String realmGet$letterType();
    public void realmSet$letterType(String value);
}
