/*
 * Describes one file attached to a letter, stored as a Realm row whose key combines the letter
 * code, the letter type and the attachment id. parseJson is the entry point for server data: it
 * copies a JSON object field by field into a new unmanaged instance. All other members are
 * accessors that pass through the realmGet$/realmSet$ pair. Every value is held as a string,
 * flags, sizes and ids included, so callers must parse them. contentPath is the one field that is
 * not filled from JSON.
 */
package net.syvavia.automationapp.model;

import io.realm.LetterAttachmentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

public class LetterAttachment extends RealmObject implements LetterAttachmentRealmProxyInterface {

    /**
     * Composite key built in parseJson. No other field holds the attachment id part on its own.
     */
    @PrimaryKey
    private String id;
    private String letterCode;
    private String letterType;
    private String fileName;
    /**
     * parseJson leaves this null; it gets a value only through setContentPath.
     */
    private String contentPath;
    /**
     * The capitalised fields match the server's JSON key names one to one.
     */
    private String CanDelete;
    private String CreateDateTimeStandard;
    private String DownloadUrl;
    private String EmployeePositionNameCreator;
    private String FileExtension;
    private String FileImage;
    private String FileLength;
    private String LetterAttachmentTypeId;
    private String LetterId;
    private String ThumbnailDownloadUrl;
    private String UploadIpAddress;

    public LetterAttachment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Uses optString throughout, which returns an empty string for a missing key instead of
     * throwing, so a sparse object still produces an attachment. For example, LetterCode "A1",
     * LetterType "2" and LetterAttachmentId "7" give the id "A1_2_7".
     */
    public static LetterAttachment parseJson(JSONObject object) {
        // A new instance is unmanaged, so the setters below write its fields directly; it reaches
        // the database only when the caller stores it.
        LetterAttachment letterAttachment = new LetterAttachment();
        // Two JSON objects with the same code, type and attachment id produce the same primary key
        // and so map to one row.
        letterAttachment.setId(object.optString("LetterCode") + "_" + object.optString("LetterType") + "_" + object.optString("LetterAttachmentId"));
        letterAttachment.setLetterCode(object.optString("LetterCode"));
        letterAttachment.setLetterType(object.optString("LetterType"));
        letterAttachment.setFileName(object.optString("FileName"));
        // Cleared on purpose, so a freshly parsed attachment never carries a local path.
        letterAttachment.setContentPath(null);
        letterAttachment.setLetterAttachmentTypeId(object.optString("LetterAttachmentTypeId"));
        letterAttachment.setCanDelete(object.optString("CanDelete"));
        letterAttachment.setCreateDateTimeStandard(object.optString("CreateDateTimeStandard"));
        letterAttachment.setDownloadUrl(object.optString("DownloadUrl"));
        letterAttachment.setEmployeePositionNameCreator(object.optString("EmployeePositionNameCreator"));
        letterAttachment.setFileExtension(object.optString("FileExtension"));
        letterAttachment.setFileImage(object.optString("FileImage"));
        letterAttachment.setFileLength(object.optString("FileLength"));
        letterAttachment.setLetterId(object.optString("LetterId"));
        letterAttachment.setThumbnailDownloadUrl(object.optString("ThumbnailDownloadUrl"));
        letterAttachment.setUploadIpAddress(object.optString("UploadIpAddress"));

        return letterAttachment;
    }

    /**
     * Delegating to realmGet$/realmSet$ lets a managed proxy read and write the database instead
     * of the fields.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getLetterCode() {
        return realmGet$letterCode();
    }

    public void setLetterCode(String letterCode) {
        realmSet$letterCode(letterCode);
    }

    public String getContentPath() {
        return realmGet$contentPath();
    }

    public void setContentPath(String contentPath) {
        realmSet$contentPath(contentPath);
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
    }

    public String getLetterType() {
        return realmGet$letterType();
    }

    public void setLetterType(String letterType) {
        realmSet$letterType(letterType);
    }

    public String getLetterAttachmentTypeId() {
        return realmGet$LetterAttachmentTypeId();
    }

    public void setLetterAttachmentTypeId(String letterAttachmentTypeId) {
        realmSet$LetterAttachmentTypeId(letterAttachmentTypeId);
    }

    public String getCanDelete() {
        return realmGet$CanDelete();
    }

    public void setCanDelete(String canDelete) {
        realmSet$CanDelete(canDelete);
    }

    public String getCreateDateTimeStandard() {
        return realmGet$CreateDateTimeStandard();
    }

    public void setCreateDateTimeStandard(String createDateTimeStandard) {
        realmSet$CreateDateTimeStandard(createDateTimeStandard);
    }

    public String getDownloadUrl() {
        return realmGet$DownloadUrl();
    }

    public void setDownloadUrl(String downloadUrl) {
        realmSet$DownloadUrl(downloadUrl);
    }

    public String getEmployeePositionNameCreator() {
        return realmGet$EmployeePositionNameCreator();
    }

    public void setEmployeePositionNameCreator(String employeePositionNameCreator) {
        realmSet$EmployeePositionNameCreator(employeePositionNameCreator);
    }

    public String getFileExtension() {
        return realmGet$FileExtension();
    }

    public void setFileExtension(String fileExtension) {
        realmSet$FileExtension(fileExtension);
    }

    public String getFileImage() {
        return realmGet$FileImage();
    }

    public void setFileImage(String fileImage) {
        realmSet$FileImage(fileImage);
    }

    public String getFileLength() {
        return realmGet$FileLength();
    }

    public void setFileLength(String fileLength) {
        realmSet$FileLength(fileLength);
    }

    public String getLetterId() {
        return realmGet$LetterId();
    }

    public void setLetterId(String letterId) {
        realmSet$LetterId(letterId);
    }

    public String getThumbnailDownloadUrl() {
        return realmGet$ThumbnailDownloadUrl();
    }

    public void setThumbnailDownloadUrl(String thumbnailDownloadUrl) {
        realmSet$ThumbnailDownloadUrl(thumbnailDownloadUrl);
    }

    public String getUploadIpAddress() {
        return realmGet$UploadIpAddress();
    }

    public void setUploadIpAddress(String uploadIpAddress) {
        realmSet$UploadIpAddress(uploadIpAddress);
    }

    /**
     * On an unmanaged object these return the fields as they are, and the realmSet$ methods accept
     * null or empty values without checks.
     */
    @Override
    public String realmGet$CanDelete() {
        return CanDelete;
    }

    @Override
    public String realmGet$CreateDateTimeStandard() {
        return CreateDateTimeStandard;
    }

    @Override
    public String realmGet$DownloadUrl() {
        return DownloadUrl;
    }

    @Override
    public String realmGet$EmployeePositionNameCreator() {
        return EmployeePositionNameCreator;
    }

    @Override
    public String realmGet$FileExtension() {
        return FileExtension;
    }

    @Override
    public String realmGet$FileImage() {
        return FileImage;
    }

    @Override
    public String realmGet$FileLength() {
        return FileLength;
    }

    @Override
    public String realmGet$LetterAttachmentTypeId() {
        return LetterAttachmentTypeId;
    }

    @Override
    public String realmGet$LetterId() {
        return LetterId;
    }

    @Override
    public String realmGet$ThumbnailDownloadUrl() {
        return ThumbnailDownloadUrl;
    }

    @Override
    public String realmGet$UploadIpAddress() {
        return UploadIpAddress;
    }

    @Override
    public String realmGet$contentPath() {
        return contentPath;
    }

    @Override
    public String realmGet$fileName() {
        return fileName;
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
     * The parameter is lower-case and the field is capitalised, so plain assignment reaches the
     * field. If their names ever matched exactly, the assignment would need this., as in the
     * lower-case setters below.
     */
    @Override
    public void realmSet$CanDelete(String canDelete) {
        CanDelete = canDelete;
    }

    @Override
    public void realmSet$CreateDateTimeStandard(String createDateTimeStandard) {
        CreateDateTimeStandard = createDateTimeStandard;
    }

    @Override
    public void realmSet$DownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$EmployeePositionNameCreator(String employeePositionNameCreator) {
        EmployeePositionNameCreator = employeePositionNameCreator;
    }

    @Override
    public void realmSet$FileExtension(String fileExtension) {
        FileExtension = fileExtension;
    }

    @Override
    public void realmSet$FileImage(String fileImage) {
        FileImage = fileImage;
    }

    @Override
    public void realmSet$FileLength(String fileLength) {
        FileLength = fileLength;
    }

    @Override
    public void realmSet$LetterAttachmentTypeId(String letterAttachmentTypeId) {
        LetterAttachmentTypeId = letterAttachmentTypeId;
    }

    @Override
    public void realmSet$LetterId(String letterId) {
        LetterId = letterId;
    }

    @Override
    public void realmSet$ThumbnailDownloadUrl(String thumbnailDownloadUrl) {
        ThumbnailDownloadUrl = thumbnailDownloadUrl;
    }

    @Override
    public void realmSet$UploadIpAddress(String uploadIpAddress) {
        UploadIpAddress = uploadIpAddress;
    }

    /**
     * The parameter shadows the field here, so this. is required; without it the value would be
     * assigned to the parameter and the field would keep its old value.
     */
    @Override
    public void realmSet$contentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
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
}
