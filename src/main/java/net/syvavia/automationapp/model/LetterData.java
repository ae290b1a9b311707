/*
 * Holds one letter record that is read from server JSON and kept in a Realm database, with a field
 * for each JSON key and a plain getter and setter for most of them. The static fixSearchJson edits
 * a raw JSON object so that search results get a separate primary key. fixMiscellaneousFields then
 * works on a populated object to derive the stored letter type, folder code, sync status, sort
 * order and absolute image URLs from values it already holds. The attachment list, body list and
 * selection flag exist only in memory, because Realm ignores them, and bodiesHasContent checks the
 * body list for any text. The LetterTypes enum supplies the type values that both fixing methods
 * accept.
 */
package net.syvavia.automationapp.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.List;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterData extends RealmObject implements Serializable {

    @Ignore
    private List<LetterAttachment> attachments;
    /**
     * Bodies are not stored by Realm either, and the list starts as null. addBody needs setBodies
     * to supply a list first, while bodiesHasContent treats null as having no content.
     */
    @Ignore
    private List<LetterBody> bodies;
    /**
     * Realm does not save this flag, so every new instance starts with it false.
     */
    @Ignore
    private boolean selected;

    // Search results get their own primary key so they are stored apart from the folder copies.
    public static JSONObject fixSearchJson(LetterData.LetterTypes letterType, JSONObject jsonObject) {
        // getString throws JSONException when the LetterReferId key is missing. The catch logs the
        // error and the method falls through to return null, so callers must check for null before
        // they use the result.
        try {
            // Example: for SEARCH, LetterReferId "4711" becomes "4711_SEARCH". Any other type
            // leaves the key untouched, and so does a null letterType, because == on null is
            // simply false.
            if (letterType == LetterData.LetterTypes.SEARCH)
                jsonObject.put("LetterReferId", jsonObject.getString("LetterReferId") + "_SEARCH");
            // put changes the caller's object in place, so the return value is the same instance
            // that was passed in, not a copy.
            return jsonObject;
        } catch (JSONException e) {
            Log.e("LetterData", "fixSearchJson: ", e);
        }
        return null;
    }

    /**
     * Reads FirstView, RowNumber, LetterId and both image URLs, so it must run after those fields
     * have been filled. This overload stores the enum's name, so INBOX is stored as "INBOX". The
     * String overload below repeats every step, so a change to one must also be made in the other.
     */
    public void fixMiscellaneousFields(LetterTypes letterType, String folderCode) {
        // syncStatus is recomputed on every call: 0 when FirstView is null or empty, 1 when it has
        // any text. Any earlier value, including one set through setSyncStatus, is overwritten.
        setSyncStatus(Utilities.isNullOrEmpty(getFirstView()) ? 0 : 1);
        setLetterType(letterType.toString());
        // A null folderCode keeps the FolderCode the object already holds instead of clearing it.
        if (folderCode != null)
            setFolderCode(folderCode);

        // Sort order comes from RowNumber when it is present and otherwise from LetterId. For
        // example, RowNumber "12" gives 12, and an empty RowNumber with LetterId "305" gives 305.
        // Integer.valueOf throws NumberFormatException on a null or non-numeric string, and
        // nothing here catches it.
        if (!Utilities.isNullOrEmpty(getRowNumber()))
            setLetterSortOrder(Integer.valueOf(getRowNumber()));
        else setLetterSortOrder(Integer.valueOf(getLetterId()));

        // Make the image urls absolute against the server address
        if (getSenderAvatarUrl() == null || !getSenderAvatarUrl().startsWith(Globals.getInstance().getServerAddress()))
            setSenderAvatarUrl(Globals.getInstance().getServerAddress() + getReceiverImageUrl());
        // The sender URL was built on the line above from ReceiverImageUrl before this line adds
        // the prefix to it. So with server address S and ReceiverImageUrl "/img/7.png", both
        // fields end as S followed by "/img/7.png". A URL that already starts with S is left
        // unchanged.
        if (getReceiverImageUrl() == null || !getReceiverImageUrl().startsWith(Globals.getInstance().getServerAddress()))
            setReceiverImageUrl(Globals.getInstance().getServerAddress() + getReceiverImageUrl());
    }

    /**
     * Performs the same steps as the enum overload but stores letterType exactly as given. Passing
     * LetterTypes.DRAFT.toString() therefore gives the same result as the enum overload with
     * DRAFT, while any other spelling is stored as written.
     */
    public void fixMiscellaneousFields(String letterType, String folderCode) {
        setSyncStatus(Utilities.isNullOrEmpty(getFirstView()) ? 0 : 1);
        setLetterType(letterType);
        if (folderCode != null)
            setFolderCode(folderCode);

        // As in the enum overload, RowNumber takes priority over LetterId, and whichever one is
        // used must parse as an int.
        if (!Utilities.isNullOrEmpty(getRowNumber()))
            setLetterSortOrder(Integer.valueOf(getRowNumber()));
        else setLetterSortOrder(Integer.valueOf(getLetterId()));

        // Make the image urls absolute against the server address
        if (getSenderAvatarUrl() == null || !getSenderAvatarUrl().startsWith(Globals.getInstance().getServerAddress()))
            setSenderAvatarUrl(Globals.getInstance().getServerAddress() + getReceiverImageUrl());
        // As above, the sender URL is filled from the receiver URL before the receiver URL gets
        // its prefix, so both end up with one server prefix.
        if (getReceiverImageUrl() == null || !getReceiverImageUrl().startsWith(Globals.getInstance().getServerAddress()))
            setReceiverImageUrl(Globals.getInstance().getServerAddress() + getReceiverImageUrl());
    }

    /**
     * Holds whatever was last stored by fixMiscellaneousFields or setLetterType. The enum overload
     * stores a LetterTypes name such as "DRAFT". It is null on a new instance until one of those
     * runs, unless the JSON supplied it.
     */
    public String getLetterType() {
        return LetterType;
    }

    public void setLetterType(String letterType) {
        LetterType = letterType;
    }

    public List<LetterAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<LetterAttachment> attachments) {
        this.attachments = attachments;
    }

    public List<LetterBody> getBodies() {
        return bodies;
    }

    public void setBodies(List<LetterBody> bodies) {
        this.bodies = bodies;
    }

    /**
     * Appends to the current list, so setBodies must first have supplied a list that supports add.
     * On a new instance bodies is null, and this call throws NullPointerException.
     */
    public void addBody(LetterBody body) {
        bodies.add(body);
    }

    public String getLetterId() {
        return LetterId;
    }

    public void setLetterId(String letterId) {
        LetterId = letterId;
    }

    /**
     * getCode and setCode read and write the same LetterCode field as getLetterCode and
     * setLetterCode, so either pair can be used.
     */
    public String getCode() {
        return LetterCode;
    }

    public void setCode(String code) {
        LetterCode = code;
    }

    public String getLetterNumber() {
        return LetterNumber;
    }

    public void setLetterNumber(String letterNumber) {
        LetterNumber = letterNumber;
    }

    public String getLetterDateStandard() {
        return LetterDateStandard;
    }

    public void setLetterDateStandard(String letterDateStandard) {
        LetterDateStandard = letterDateStandard;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    public String getReferContactNameSender() {
        return ReferContactNameSender;
    }

    public void setReferContactNameSender(String referContactNameSender) {
        ReferContactNameSender = referContactNameSender;
    }

    /**
     * Holds the raw value from JSON until fixMiscellaneousFields adds the server prefix. The
     * sender avatar URL is also derived from this value.
     */
    public String getReceiverImageUrl() {
        return ReceiverImageUrl;
    }

    public void setReceiverImageUrl(String receiverImageUrl) {
        ReceiverImageUrl = receiverImageUrl;
    }

    public String getReferContactNameReceiver() {
        return ReferContactNameReceiver;
    }

    public void setReferContactNameReceiver(String referContactNameReceiver) {
        ReferContactNameReceiver = referContactNameReceiver;
    }

    /**
     * Reads the same HasAttachment field as getHasAttachment. The value changes only through
     * setHasAttachment or JSON parsing.
     */
    public boolean isHasAttachment() {
        return HasAttachment;
    }

    public boolean isUrgent() {
        return IsUrgent;
    }

    public void setUrgent(boolean urgent) {
        IsUrgent = urgent;
    }

    public String getFirstView() {
        return FirstView;
    }

    public void setFirstView(String firstView) {
        FirstView = firstView;
    }

    public String getLetterFolderId() {
        return LetterFolderId;
    }

    public void setLetterFolderId(String letterFolderId) {
        LetterFolderId = letterFolderId;
    }

    public String getLetterFolderName() {
        return LetterFolderName;
    }

    public void setLetterFolderName(String letterFolderName) {
        LetterFolderName = letterFolderName;
    }

    /**
     * Returns the same int as getSyncStatus despite its boolean-style name. After
     * fixMiscellaneousFields the value is 0 or 1. Otherwise it is whatever setSyncStatus was last
     * given, or 0 by default.
     */
    public int isSyncStatus() {
        return syncStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the primary key. If the object was parsed from JSON that fixSearchJson rewrote, the
     * key ends in _SEARCH and differs from the key of the folder copy of the same letter.
     */
    public String getLetterReferId() {
        return LetterReferId;
    }

    public void setLetterReferId(String letterReferId) {
        LetterReferId = letterReferId;
    }

    public String getArchiveDate() {
        return ArchiveDate;
    }

    public void setArchiveDate(String archiveDate) {
        ArchiveDate = archiveDate;
    }

    public String getArchiveDateStandard() {
        return ArchiveDateStandard;
    }

    public void setArchiveDateStandard(String archiveDateStandard) {
        ArchiveDateStandard = archiveDateStandard;
    }

    public String getArchiveDateTimeStandard() {
        return ArchiveDateTimeStandard;
    }

    public void setArchiveDateTimeStandard(String archiveDateTimeStandard) {
        ArchiveDateTimeStandard = archiveDateTimeStandard;
    }

    public String getArchiveDescription() {
        return ArchiveDescription;
    }

    public void setArchiveDescription(String archiveDescription) {
        ArchiveDescription = archiveDescription;
    }

    public String getArchiveId() {
        return ArchiveId;
    }

    public void setArchiveId(String archiveId) {
        ArchiveId = archiveId;
    }

    public String getArchiveName() {
        return ArchiveName;
    }

    public void setArchiveName(String archiveName) {
        ArchiveName = archiveName;
    }

    public String getConfidentialTypeId() {
        return ConfidentialTypeId;
    }

    public void setConfidentialTypeId(String confidentialTypeId) {
        ConfidentialTypeId = confidentialTypeId;
    }

    public String getConfidentialTypeName() {
        return ConfidentialTypeName;
    }

    public void setConfidentialTypeName(String confidentialTypeName) {
        ConfidentialTypeName = confidentialTypeName;
    }

    public String getContactNameSender() {
        return ContactNameSender;
    }

    public void setContactNameSender(String contactNameSender) {
        ContactNameSender = contactNameSender;
    }

    public String getCopyTypeKind() {
        return CopyTypeKind;
    }

    public void setCopyTypeKind(String copyTypeKind) {
        CopyTypeKind = copyTypeKind;
    }

    public String getCopyTypeKindName() {
        return CopyTypeKindName;
    }

    public void setCopyTypeKindName(String copyTypeKindName) {
        CopyTypeKindName = copyTypeKindName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateStandard() {
        return CreateDateStandard;
    }

    public void setCreateDateStandard(String createDateStandard) {
        CreateDateStandard = createDateStandard;
    }

    public String getCreateDateTimeStandard() {
        return CreateDateTimeStandard;
    }

    public void setCreateDateTimeStandard(String createDateTimeStandard) {
        CreateDateTimeStandard = createDateTimeStandard;
    }

    public String getDeadlineDateTime() {
        return DeadlineDateTime;
    }

    public void setDeadlineDateTime(String deadlineDateTime) {
        DeadlineDateTime = deadlineDateTime;
    }

    public String getDeadlineDateTimeStandard() {
        return DeadlineDateTimeStandard;
    }

    public void setDeadlineDateTimeStandard(String deadlineDateTimeStandard) {
        DeadlineDateTimeStandard = deadlineDateTimeStandard;
    }

    public String getDraftTypeKind() {
        return DraftTypeKind;
    }

    public void setDraftTypeKind(String draftTypeKind) {
        DraftTypeKind = draftTypeKind;
    }

    public String getEmployeePositionCancelId() {
        return EmployeePositionCancelId;
    }

    public void setEmployeePositionCancelId(String employeePositionCancelId) {
        EmployeePositionCancelId = employeePositionCancelId;
    }

    public String getEmployeePositionCancelName() {
        return EmployeePositionCancelName;
    }

    public void setEmployeePositionCancelName(String employeePositionCancelName) {
        EmployeePositionCancelName = employeePositionCancelName;
    }

    public String getEmployeePositionCreatorId() {
        return EmployeePositionCreatorId;
    }

    public void setEmployeePositionCreatorId(String employeePositionCreatorId) {
        EmployeePositionCreatorId = employeePositionCreatorId;
    }

    public String getEmployeePositionCreatorName() {
        return EmployeePositionCreatorName;
    }

    public void setEmployeePositionCreatorName(String employeePositionCreatorName) {
        EmployeePositionCreatorName = employeePositionCreatorName;
    }

    public String getEmployeePositionFolderId() {
        return EmployeePositionFolderId;
    }

    public void setEmployeePositionFolderId(String employeePositionFolderId) {
        EmployeePositionFolderId = employeePositionFolderId;
    }

    public String getEmployeePositionNumberingId() {
        return EmployeePositionNumberingId;
    }

    public void setEmployeePositionNumberingId(String employeePositionNumberingId) {
        EmployeePositionNumberingId = employeePositionNumberingId;
    }

    public String getEmployeePositionNumberingName() {
        return EmployeePositionNumberingName;
    }

    public void setEmployeePositionNumberingName(String employeePositionNumberingName) {
        EmployeePositionNumberingName = employeePositionNumberingName;
    }

    public String getEmployeePositionSignatureId() {
        return EmployeePositionSignatureId;
    }

    public void setEmployeePositionSignatureId(String employeePositionSignatureId) {
        EmployeePositionSignatureId = employeePositionSignatureId;
    }

    public String getEmployeePositionSignatureName() {
        return EmployeePositionSignatureName;
    }

    public void setEmployeePositionSignatureName(String employeePositionSignatureName) {
        EmployeePositionSignatureName = employeePositionSignatureName;
    }

    public String getExternalLetterDate() {
        return ExternalLetterDate;
    }

    public void setExternalLetterDate(String externalLetterDate) {
        ExternalLetterDate = externalLetterDate;
    }

    public String getExternalLetterDateStandard() {
        return ExternalLetterDateStandard;
    }

    public void setExternalLetterDateStandard(String externalLetterDateStandard) {
        ExternalLetterDateStandard = externalLetterDateStandard;
    }

    public String getExternalLetterNumber() {
        return ExternalLetterNumber;
    }

    public void setExternalLetterNumber(String externalLetterNumber) {
        ExternalLetterNumber = externalLetterNumber;
    }

    public String getFirstReceivers() {
        return FirstReceivers;
    }

    public void setFirstReceivers(String firstReceivers) {
        FirstReceivers = firstReceivers;
    }

    public String getFirstViewDateStandard() {
        return FirstViewDateStandard;
    }

    public void setFirstViewDateStandard(String firstViewDateStandard) {
        FirstViewDateStandard = firstViewDateStandard;
    }

    public String getFirstViewDateTimeStandard() {
        return FirstViewDateTimeStandard;
    }

    public void setFirstViewDateTimeStandard(String firstViewDateTimeStandard) {
        FirstViewDateTimeStandard = firstViewDateTimeStandard;
    }

    public String getHasCarbonCopy() {
        return HasCarbonCopy;
    }

    public void setHasCarbonCopy(String hasCarbonCopy) {
        HasCarbonCopy = hasCarbonCopy;
    }

    public String getHasNotify() {
        return HasNotify;
    }

    public void setHasNotify(String hasNotify) {
        HasNotify = hasNotify;
    }

    public String getHasRelatedLetter() {
        return HasRelatedLetter;
    }

    public void setHasRelatedLetter(String hasRelatedLetter) {
        HasRelatedLetter = hasRelatedLetter;
    }

    public String getIconIndex() {
        return IconIndex;
    }

    public void setIconIndex(String iconIndex) {
        IconIndex = iconIndex;
    }

    public String getInOutTypeKind() {
        return InOutTypeKind;
    }

    public void setInOutTypeKind(String inOutTypeKind) {
        InOutTypeKind = inOutTypeKind;
    }

    public String getInOutTypeKindName() {
        return InOutTypeKindName;
    }

    public void setInOutTypeKindName(String inOutTypeKindName) {
        InOutTypeKindName = inOutTypeKindName;
    }

    public String getIsConfidential() {
        return IsConfidential;
    }

    public void setIsConfidential(String isConfidential) {
        IsConfidential = isConfidential;
    }

    public String getIsDraft() {
        return IsDraft;
    }

    public void setIsDraft(String isDraft) {
        IsDraft = isDraft;
    }

    public String getIsExpired() {
        return IsExpired;
    }

    public void setIsExpired(String isExpired) {
        IsExpired = isExpired;
    }

    public String getIsFlagged() {
        return IsFlagged;
    }

    public void setIsFlagged(String isFlagged) {
        IsFlagged = isFlagged;
    }

    public String getIsLockout() {
        return IsLockout;
    }

    public void setIsLockout(String isLockout) {
        IsLockout = isLockout;
    }

    public String getIsNewLetter() {
        return IsNewLetter;
    }

    public void setIsNewLetter(String isNewLetter) {
        IsNewLetter = isNewLetter;
    }

    public String getIsPersonal() {
        return IsPersonal;
    }

    public void setIsPersonal(String isPersonal) {
        IsPersonal = isPersonal;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getLastView() {
        return LastView;
    }

    public void setLastView(String lastView) {
        LastView = lastView;
    }

    public String getLastViewDateStandard() {
        return LastViewDateStandard;
    }

    public void setLastViewDateStandard(String lastViewDateStandard) {
        LastViewDateStandard = lastViewDateStandard;
    }

    public String getLastViewDateTimeStandard() {
        return LastViewDateTimeStandard;
    }

    public void setLastViewDateTimeStandard(String lastViewDateTimeStandard) {
        LastViewDateTimeStandard = lastViewDateTimeStandard;
    }

    public String getLetterActionState() {
        return LetterActionState;
    }

    public void setLetterActionState(String letterActionState) {
        LetterActionState = letterActionState;
    }

    public String getLetterBodyCount() {
        return LetterBodyCount;
    }

    public void setLetterBodyCount(String letterBodyCount) {
        LetterBodyCount = letterBodyCount;
    }

    public String getLetterCodeParent() {
        return LetterCodeParent;
    }

    public void setLetterCodeParent(String letterCodeParent) {
        LetterCodeParent = letterCodeParent;
    }

    public String getLetterDate() {
        return LetterDate;
    }

    public void setLetterDate(String letterDate) {
        LetterDate = letterDate;
    }

    public String getLetterDeliveryTypeId() {
        return LetterDeliveryTypeId;
    }

    public void setLetterDeliveryTypeId(String letterDeliveryTypeId) {
        LetterDeliveryTypeId = letterDeliveryTypeId;
    }

    public String getLetterNumberDate() {
        return LetterNumberDate;
    }

    public void setLetterNumberDate(String letterNumberDate) {
        LetterNumberDate = letterNumberDate;
    }

    public String getLetterNumberStandard() {
        return LetterNumberStandard;
    }

    public void setLetterNumberStandard(String letterNumberStandard) {
        LetterNumberStandard = letterNumberStandard;
    }

    public String getLetterReferIdParent() {
        return LetterReferIdParent;
    }

    public void setLetterReferIdParent(String letterReferIdParent) {
        LetterReferIdParent = letterReferIdParent;
    }

    public String getLetterTypeId() {
        return LetterTypeId;
    }

    public void setLetterTypeId(String letterTypeId) {
        LetterTypeId = letterTypeId;
    }

    public String getLetterTypeName() {
        return LetterTypeName;
    }

    public void setLetterTypeName(String letterTypeName) {
        LetterTypeName = letterTypeName;
    }

    public String getPersonalArchiveDate() {
        return PersonalArchiveDate;
    }

    public void setPersonalArchiveDate(String personalArchiveDate) {
        PersonalArchiveDate = personalArchiveDate;
    }

    public String getPersonalArchiveDateStandard() {
        return PersonalArchiveDateStandard;
    }

    public void setPersonalArchiveDateStandard(String personalArchiveDateStandard) {
        PersonalArchiveDateStandard = personalArchiveDateStandard;
    }

    public String getPersonalArchiveDateTimeStandard() {
        return PersonalArchiveDateTimeStandard;
    }

    public void setPersonalArchiveDateTimeStandard(String personalArchiveDateTimeStandard) {
        PersonalArchiveDateTimeStandard = personalArchiveDateTimeStandard;
    }

    public String getPersonalArchiveDescription() {
        return PersonalArchiveDescription;
    }

    public void setPersonalArchiveDescription(String personalArchiveDescription) {
        PersonalArchiveDescription = personalArchiveDescription;
    }

    public String getPersonalArchiveId() {
        return PersonalArchiveId;
    }

    public void setPersonalArchiveId(String personalArchiveId) {
        PersonalArchiveId = personalArchiveId;
    }

    public String getPersonalArchiveName() {
        return PersonalArchiveName;
    }

    public void setPersonalArchiveName(String personalArchiveName) {
        PersonalArchiveName = personalArchiveName;
    }

    public String getPersonalNote() {
        return PersonalNote;
    }

    public void setPersonalNote(String personalNote) {
        PersonalNote = personalNote;
    }

    public String getPursueRelatedLetter() {
        return PursueRelatedLetter;
    }

    public void setPursueRelatedLetter(String pursueRelatedLetter) {
        PursueRelatedLetter = pursueRelatedLetter;
    }

    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getReceivedDateTimeStandard() {
        return ReceivedDateTimeStandard;
    }

    public void setReceivedDateTimeStandard(String receivedDateTimeStandard) {
        ReceivedDateTimeStandard = receivedDateTimeStandard;
    }

    public String getReferEmployeePositionIdReceiver() {
        return ReferEmployeePositionIdReceiver;
    }

    public void setReferEmployeePositionIdReceiver(String referEmployeePositionIdReceiver) {
        ReferEmployeePositionIdReceiver = referEmployeePositionIdReceiver;
    }

    public String getReferEmployeePositionIdSender() {
        return ReferEmployeePositionIdSender;
    }

    public void setReferEmployeePositionIdSender(String referEmployeePositionIdSender) {
        ReferEmployeePositionIdSender = referEmployeePositionIdSender;
    }

    public String getReferText() {
        return ReferText;
    }

    public void setReferText(String referText) {
        ReferText = referText;
    }

    public String getRelatedLetters() {
        return RelatedLetters;
    }

    public void setRelatedLetters(String relatedLetters) {
        RelatedLetters = relatedLetters;
    }

    public String getReplyToCreator() {
        return ReplyToCreator;
    }

    public void setReplyToCreator(String replyToCreator) {
        ReplyToCreator = replyToCreator;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    /**
     * Kept as text exactly as sent. fixMiscellaneousFields parses it into LetterSortOrder whenever
     * it is neither null nor empty.
     */
    public String getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(String rowNumber) {
        RowNumber = rowNumber;
    }

    public String getSecretariatFormatId() {
        return SecretariatFormatId;
    }

    public void setSecretariatFormatId(String secretariatFormatId) {
        SecretariatFormatId = secretariatFormatId;
    }

    public String getSecretariatFormatName() {
        return SecretariatFormatName;
    }

    public void setSecretariatFormatName(String secretariatFormatName) {
        SecretariatFormatName = secretariatFormatName;
    }

    public String getSecretariatId() {
        return SecretariatId;
    }

    public void setSecretariatId(String secretariatId) {
        SecretariatId = secretariatId;
    }

    public String getSecretariatName() {
        return SecretariatName;
    }

    public void setSecretariatName(String secretariatName) {
        SecretariatName = secretariatName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Overwritten by fixMiscellaneousFields whenever that method's folderCode argument is not
     * null.
     */
    public String getFolderCode() {
        return FolderCode;
    }

    public void setFolderCode(String folderCode) {
        FolderCode = folderCode;
    }

    public String getEmployeePositionSignerName() {
        return EmployeePositionSignerName;
    }

    public void setEmployeePositionSignerName(String employeePositionSignerName) {
        EmployeePositionSignerName = employeePositionSignerName;
    }

    public String getIsLock() {
        return IsLock;
    }

    public void setIsLock(String isLock) {
        IsLock = isLock;
    }

    public String getLetterBodyVirtualPageCount() {
        return LetterBodyVirtualPageCount;
    }

    public void setLetterBodyVirtualPageCount(String letterBodyVirtualPageCount) {
        LetterBodyVirtualPageCount = letterBodyVirtualPageCount;
    }

    public String getLetterDraftTypeKind() {
        return LetterDraftTypeKind;
    }

    public void setLetterDraftTypeKind(String letterDraftTypeKind) {
        LetterDraftTypeKind = letterDraftTypeKind;
    }

    public String getLetterSenderCode() {
        return LetterSenderCode;
    }

    public void setLetterSenderCode(String letterSenderCode) {
        LetterSenderCode = letterSenderCode;
    }

    public String getLetterCode() {
        return LetterCode;
    }

    public void setLetterCode(String letterCode) {
        LetterCode = letterCode;
    }

    public boolean getHasAttachment() {
        return HasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        HasAttachment = hasAttachment;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Holds the numeric order derived from RowNumber or LetterId. It is 0 on any instance that has
     * not been through fixMiscellaneousFields or setLetterSortOrder.
     */
    public int getLetterSortOrder() {
        return LetterSortOrder;
    }

    public void setLetterSortOrder(int letterSortOrder) {
        LetterSortOrder = letterSortOrder;
    }

    /**
     * Returns false for a null or empty list and true when at least one body has non-empty
     * content. Example: bodies with contents "" and "text" give false | true, which is true. |=
     * does not short-circuit, so the loop visits every body even after a match, and the result is
     * the same as returning early. getContent is called on each element, so elements must not be
     * null.
     */
    public boolean bodiesHasContent() {
        if (bodies == null || bodies.size() == 0)
            return false;
        boolean result = false;
        for (int i = 0; i < bodies.size(); i++) {
            result |= !Utilities.isNullOrEmpty(bodies.get(i).getContent());
        }
        return result;
    }

    /**
     * Provides the letterType values for fixSearchJson and the enum overload of
     * fixMiscellaneousFields. That overload stores toString(), which is the constant's name, so
     * renaming a constant changes the LetterType text stored for new objects.
     */
    public enum LetterTypes {
        INBOX,
        DRAFT,
        SENT,
        PERSONAL_ARCHIVE,
        ORGANIZATIONAL_ARCHIVE,
        /**
         * This is the only constant that changes behaviour inside this class: fixSearchJson adds
         * the _SEARCH suffix to the key only for SEARCH.
         */
        SEARCH
    }

    /**
     * Realm allows one stored object per key value, so two parsed letters with the same
     * LetterReferId map to a single row.
     */
    @PrimaryKey
    private String LetterReferId;
    private String LetterNumber;
    private String LetterNumberDate;
    private String LetterNumberStandard;
    private String Subject;
    /**
     * fixMiscellaneousFields always overwrites this field, so a LetterType key in the JSON does
     * not survive that call.
     */
    private String LetterType;
    /**
     * When RowNumber is null or empty, this value is parsed as an int for the sort order, so in
     * that case it must contain only an integer.
     */
    private String LetterId;
    private String LetterCode;
    private String ContactNameSender;
    private String ReceiverImageUrl;
    private String ReferContactNameSender;
    private String ReferContactNameReceiver;
    private String LetterSenderCode;
    private String ReferEmployeePositionIdSender;
    private String ReferEmployeePositionIdReceiver;
    private String CreateDate;
    private String CreateDateStandard;
    private String CreateDateTimeStandard;
    private String LetterDate;
    private String LetterDateStandard;
    private String LetterCodeParent;
    private String LetterReferIdParent;
    private String ExternalLetterDate;
    private String ExternalLetterDateStandard;
    private String ExternalLetterNumber;
    private String SecretariatId;
    private String SecretariatName;
    private String SecretariatFormatId;
    private String SecretariatFormatName;
    private String LetterTypeId;
    private String ConfidentialTypeId;
    private String ConfidentialTypeName;
    private String InOutTypeKind;
    private String InOutTypeKindName;
    private String IconIndex;
    private String LetterTypeName;
    /**
     * HasAttachment and IsUrgent are the only boolean columns, while other flags such as IsDraft
     * and IsFlagged are kept as strings exactly as sent.
     */
    private boolean HasAttachment;
    private String HasNotify;
    private String HasCarbonCopy;
    private String HasRelatedLetter;
    private String LastView;
    private String LastViewDateStandard;
    private String LastViewDateTimeStandard;
    private String DeadlineDateTime;
    private String DeadlineDateTimeStandard;
    private String Response;
    private String IsNewLetter;
    private String IsExpired;
    private String IsLockout;
    /**
     * fixMiscellaneousFields looks only at whether this is null or empty, and turns that into
     * syncStatus.
     */
    private String FirstView;
    private String FirstViewDateStandard;
    private String FirstViewDateTimeStandard;
    private String ReferText;
    private String ReceivedDate;
    private String PersonalNote;
    private boolean IsUrgent;
    private String IsFlagged;
    private String LetterActionState;
    private String IsConfidential;
    private String LetterBodyCount;
    private String IsDraft;
    private String ArchiveDate;
    private String ArchiveDateStandard;
    private String ArchiveDescription;
    private String ArchiveId;
    private String ArchiveName;
    private String ArchiveDateTimeStandard;
    private String IsPersonal;
    private String LetterFolderId;
    private String LetterFolderName;
    private String CopyTypeKind;
    private String Language;
    private String CopyTypeKindName;
    private String PersonalArchiveDate;
    private String PersonalArchiveDateStandard;
    private String PersonalArchiveId;
    private String PersonalArchiveName;
    private String PersonalArchiveDescription;
    private String PersonalArchiveDateTimeStandard;
    private String PursueRelatedLetter;
    private String FirstReceivers;
    private String ReceivedDateTimeStandard;
    private String LetterDeliveryTypeId;
    private String ReplyToCreator;
    private String Url;
    private String DraftTypeKind;
    private String RelatedLetters;
    /**
     * fixMiscellaneousFields sets this to 0 or 1 from FirstView, and it can also be set directly
     * through setSyncStatus.
     */
    private int syncStatus;
    /**
     * Gson leaves this empty, as the server sends only the "ReceiverImageUrl" key, and
     * fixMiscellaneousFields then builds it from ReceiverImageUrl.
     */
    @SerializedName("senderAvatarUrl")
    private String senderAvatarUrl;
    /**
     * Derived rather than read as text: it holds RowNumber or LetterId parsed to an int, and it is
     * 0 until fixMiscellaneousFields or its setter runs.
     */
    private int LetterSortOrder;
    /**
     * Holds the row position as a string. When it is null or empty, fixMiscellaneousFields falls
     * back to LetterId for the sort order.
     */
    private String RowNumber;
    private String EmployeePositionNumberingName;
    private String EmployeePositionCreatorName;
    private String EmployeePositionNumberingId;
    private String EmployeePositionCancelId;
    private String EmployeePositionCreatorId;
    private String EmployeePositionSignatureId;
    private String EmployeePositionCancelName;
    private String EmployeePositionSignatureName;
    private String EmployeePositionFolderId;
    /**
     * fixMiscellaneousFields writes this field from its folderCode argument, and a null argument
     * leaves the parsed value in place.
     */
    private String FolderCode;
    private String EmployeePositionSignerName;
    private String IsLock;
    private String LetterBodyVirtualPageCount;
    /**
     * This field is separate from DraftTypeKind: each has its own getter and setter, and neither
     * is derived from the other.
     */
    private String LetterDraftTypeKind;
}
