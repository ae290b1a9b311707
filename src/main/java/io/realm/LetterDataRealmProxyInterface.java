/*
 * Defines the getter and setter pairs that Realm routes the stored fields of a letter record
 * through, so a managed proxy reads and writes the database row while an unmanaged instance keeps
 * using plain Java fields. Each realmGet$ has a realmSet$ of the same type. Nearly all are String;
 * only HasAttachment and IsUrgent are boolean and only LetterSortOrder and syncStatus are int. On
 * a managed object, make these calls only on the thread that opened the Realm, and call setters
 * only inside a write transaction. Expect an exception once the object is deleted or its Realm is
 * closed.
 */
package io.realm;

/**
 * The accessor suffixes, capitals included, must match the model's field names, because renaming
 * or retyping a field changes the Realm schema and an existing database then needs a migration.
 */
public interface LetterDataRealmProxyInterface {
    /**
     * ArchiveDate, ArchiveDateStandard and ArchiveDateTimeStandard are three independent String
     * columns, and none is derived from another here, so a caller that changes one form must set
     * the others or they will disagree.
     */
    public String realmGet$ArchiveDate();
    public void realmSet$ArchiveDate(String value);
    public String realmGet$ArchiveDateStandard();
    public void realmSet$ArchiveDateStandard(String value);
    public String realmGet$ArchiveDateTimeStandard();
    public void realmSet$ArchiveDateTimeStandard(String value);
    public String realmGet$ArchiveDescription();
    public void realmSet$ArchiveDescription(String value);
    public String realmGet$ArchiveId();
    public void realmSet$ArchiveId(String value);
    public String realmGet$ArchiveName();
    public void realmSet$ArchiveName(String value);
    public String realmGet$ConfidentialTypeId();
    public void realmSet$ConfidentialTypeId(String value);
    public String realmGet$ConfidentialTypeName();
    public void realmSet$ConfidentialTypeName(String value);
    public String realmGet$ContactNameSender();
    public void realmSet$ContactNameSender(String value);
    public String realmGet$CopyTypeKind();
    public void realmSet$CopyTypeKind(String value);
    public String realmGet$CopyTypeKindName();
    public void realmSet$CopyTypeKindName(String value);
    /**
     * CreateDate follows the same three-form pattern, as do FirstView, LastView and
     * PersonalArchiveDate, while LetterDate, ExternalLetterDate, ReceivedDate and DeadlineDateTime
     * each have two forms, all stored separately.
     */
    public String realmGet$CreateDate();
    public void realmSet$CreateDate(String value);
    public String realmGet$CreateDateStandard();
    public void realmSet$CreateDateStandard(String value);
    public String realmGet$CreateDateTimeStandard();
    public void realmSet$CreateDateTimeStandard(String value);
    public String realmGet$DeadlineDateTime();
    public void realmSet$DeadlineDateTime(String value);
    public String realmGet$DeadlineDateTimeStandard();
    public void realmSet$DeadlineDateTimeStandard(String value);
    public String realmGet$DraftTypeKind();
    public void realmSet$DraftTypeKind(String value);
    /**
     * Most EmployeePosition Id columns sit beside a Name column, but Folder has only an Id and
     * Signer only a Name; the pairs are stored separately, so setting an Id does not refresh its
     * Name.
     */
    public String realmGet$EmployeePositionCancelId();
    public void realmSet$EmployeePositionCancelId(String value);
    public String realmGet$EmployeePositionCancelName();
    public void realmSet$EmployeePositionCancelName(String value);
    public String realmGet$EmployeePositionCreatorId();
    public void realmSet$EmployeePositionCreatorId(String value);
    public String realmGet$EmployeePositionCreatorName();
    public void realmSet$EmployeePositionCreatorName(String value);
    public String realmGet$EmployeePositionFolderId();
    public void realmSet$EmployeePositionFolderId(String value);
    public String realmGet$EmployeePositionNumberingId();
    public void realmSet$EmployeePositionNumberingId(String value);
    public String realmGet$EmployeePositionNumberingName();
    public void realmSet$EmployeePositionNumberingName(String value);
    public String realmGet$EmployeePositionSignatureId();
    public void realmSet$EmployeePositionSignatureId(String value);
    public String realmGet$EmployeePositionSignatureName();
    public void realmSet$EmployeePositionSignatureName(String value);
    public String realmGet$EmployeePositionSignerName();
    public void realmSet$EmployeePositionSignerName(String value);
    public String realmGet$ExternalLetterDate();
    public void realmSet$ExternalLetterDate(String value);
    public String realmGet$ExternalLetterDateStandard();
    public void realmSet$ExternalLetterDateStandard(String value);
    public String realmGet$ExternalLetterNumber();
    public void realmSet$ExternalLetterNumber(String value);
    /**
     * FirstReceivers and RelatedLetters are single String columns, not RealmList links, so
     * whatever they hold is stored and returned as one piece of text.
     */
    public String realmGet$FirstReceivers();
    public void realmSet$FirstReceivers(String value);
    public String realmGet$FirstView();
    public void realmSet$FirstView(String value);
    public String realmGet$FirstViewDateStandard();
    public void realmSet$FirstViewDateStandard(String value);
    public String realmGet$FirstViewDateTimeStandard();
    public void realmSet$FirstViewDateTimeStandard(String value);
    public String realmGet$FolderCode();
    public void realmSet$FolderCode(String value);
    /**
     * HasAttachment is a primitive boolean, so it cannot be null and reads false when never set,
     * unlike the String columns HasCarbonCopy, HasNotify and HasRelatedLetter, which may return
     * null.
     */
    public boolean realmGet$HasAttachment();
    public void realmSet$HasAttachment(boolean value);
    public String realmGet$HasCarbonCopy();
    public void realmSet$HasCarbonCopy(String value);
    public String realmGet$HasNotify();
    public void realmSet$HasNotify(String value);
    public String realmGet$HasRelatedLetter();
    public void realmSet$HasRelatedLetter(String value);
    public String realmGet$IconIndex();
    public void realmSet$IconIndex(String value);
    public String realmGet$InOutTypeKind();
    public void realmSet$InOutTypeKind(String value);
    public String realmGet$InOutTypeKindName();
    public void realmSet$InOutTypeKindName(String value);
    /**
     * Every Is accessor from IsConfidential through IsPersonal is a String, so a check must
     * compare text and allow for null rather than test a boolean.
     */
    public String realmGet$IsConfidential();
    public void realmSet$IsConfidential(String value);
    public String realmGet$IsDraft();
    public void realmSet$IsDraft(String value);
    public String realmGet$IsExpired();
    public void realmSet$IsExpired(String value);
    public String realmGet$IsFlagged();
    public void realmSet$IsFlagged(String value);
    public String realmGet$IsLock();
    public void realmSet$IsLock(String value);
    public String realmGet$IsLockout();
    public void realmSet$IsLockout(String value);
    public String realmGet$IsNewLetter();
    public void realmSet$IsNewLetter(String value);
    public String realmGet$IsPersonal();
    public void realmSet$IsPersonal(String value);
    /**
     * IsUrgent is the only boolean among the Is accessors, and passing a null Boolean to its
     * setter throws NullPointerException when the value is unboxed.
     */
    public boolean realmGet$IsUrgent();
    public void realmSet$IsUrgent(boolean value);
    public String realmGet$Language();
    public void realmSet$Language(String value);
    public String realmGet$LastView();
    public void realmSet$LastView(String value);
    public String realmGet$LastViewDateStandard();
    public void realmSet$LastViewDateStandard(String value);
    public String realmGet$LastViewDateTimeStandard();
    public void realmSet$LastViewDateTimeStandard(String value);
    public String realmGet$LetterActionState();
    public void realmSet$LetterActionState(String value);
    /**
     * LetterBodyCount and LetterBodyVirtualPageCount hold their values as String, so arithmetic
     * needs parsing, and Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    public String realmGet$LetterBodyCount();
    public void realmSet$LetterBodyCount(String value);
    public String realmGet$LetterBodyVirtualPageCount();
    public void realmSet$LetterBodyVirtualPageCount(String value);
    public String realmGet$LetterCode();
    public void realmSet$LetterCode(String value);
    /**
     * LetterCodeParent and LetterReferIdParent are plain String columns beside LetterCode and
     * LetterReferId, and Realm enforces no link between them, so a parent value may name a record
     * that is not stored.
     */
    public String realmGet$LetterCodeParent();
    public void realmSet$LetterCodeParent(String value);
    public String realmGet$LetterDate();
    public void realmSet$LetterDate(String value);
    public String realmGet$LetterDateStandard();
    public void realmSet$LetterDateStandard(String value);
    public String realmGet$LetterDeliveryTypeId();
    public void realmSet$LetterDeliveryTypeId(String value);
    public String realmGet$LetterDraftTypeKind();
    public void realmSet$LetterDraftTypeKind(String value);
    public String realmGet$LetterFolderId();
    public void realmSet$LetterFolderId(String value);
    public String realmGet$LetterFolderName();
    public void realmSet$LetterFolderName(String value);
    public String realmGet$LetterId();
    public void realmSet$LetterId(String value);
    public String realmGet$LetterNumber();
    public void realmSet$LetterNumber(String value);
    public String realmGet$LetterNumberDate();
    public void realmSet$LetterNumberDate(String value);
    public String realmGet$LetterNumberStandard();
    public void realmSet$LetterNumberStandard(String value);
    public String realmGet$LetterReferId();
    public void realmSet$LetterReferId(String value);
    public String realmGet$LetterReferIdParent();
    public void realmSet$LetterReferIdParent(String value);
    public String realmGet$LetterSenderCode();
    public void realmSet$LetterSenderCode(String value);
    /**
     * LetterSortOrder is a primitive int that reads 0 when never set, and sorting on it is
     * numeric, unlike the String columns, where "10" sorts before "9".
     */
    public int realmGet$LetterSortOrder();
    public void realmSet$LetterSortOrder(int value);
    public String realmGet$LetterType();
    public void realmSet$LetterType(String value);
    public String realmGet$LetterTypeId();
    public void realmSet$LetterTypeId(String value);
    public String realmGet$LetterTypeName();
    public void realmSet$LetterTypeName(String value);
    public String realmGet$PersonalArchiveDate();
    public void realmSet$PersonalArchiveDate(String value);
    public String realmGet$PersonalArchiveDateStandard();
    public void realmSet$PersonalArchiveDateStandard(String value);
    public String realmGet$PersonalArchiveDateTimeStandard();
    public void realmSet$PersonalArchiveDateTimeStandard(String value);
    public String realmGet$PersonalArchiveDescription();
    public void realmSet$PersonalArchiveDescription(String value);
    public String realmGet$PersonalArchiveId();
    public void realmSet$PersonalArchiveId(String value);
    public String realmGet$PersonalArchiveName();
    public void realmSet$PersonalArchiveName(String value);
    public String realmGet$PersonalNote();
    public void realmSet$PersonalNote(String value);
    public String realmGet$PursueRelatedLetter();
    public void realmSet$PursueRelatedLetter(String value);
    public String realmGet$ReceivedDate();
    public void realmSet$ReceivedDate(String value);
    public String realmGet$ReceivedDateTimeStandard();
    public void realmSet$ReceivedDateTimeStandard(String value);
    public String realmGet$ReceiverImageUrl();
    public void realmSet$ReceiverImageUrl(String value);
    public String realmGet$ReferContactNameReceiver();
    public void realmSet$ReferContactNameReceiver(String value);
    public String realmGet$ReferContactNameSender();
    public void realmSet$ReferContactNameSender(String value);
    public String realmGet$ReferEmployeePositionIdReceiver();
    public void realmSet$ReferEmployeePositionIdReceiver(String value);
    public String realmGet$ReferEmployeePositionIdSender();
    public void realmSet$ReferEmployeePositionIdSender(String value);
    public String realmGet$ReferText();
    public void realmSet$ReferText(String value);
    public String realmGet$RelatedLetters();
    public void realmSet$RelatedLetters(String value);
    public String realmGet$ReplyToCreator();
    public void realmSet$ReplyToCreator(String value);
    public String realmGet$Response();
    public void realmSet$Response(String value);
    /**
     * RowNumber is a String here but an int in the LetterRefer accessors, so copying it between
     * the two needs Integer.parseInt on this side and String.valueOf on the other.
     */
    public String realmGet$RowNumber();
    public void realmSet$RowNumber(String value);
    public String realmGet$SecretariatFormatId();
    public void realmSet$SecretariatFormatId(String value);
    public String realmGet$SecretariatFormatName();
    public void realmSet$SecretariatFormatName(String value);
    public String realmGet$SecretariatId();
    public void realmSet$SecretariatId(String value);
    public String realmGet$SecretariatName();
    public void realmSet$SecretariatName(String value);
    public String realmGet$Subject();
    public void realmSet$Subject(String value);
    public String realmGet$Url();
    public void realmSet$Url(String value);
    /**
     * senderAvatarUrl and syncStatus start in lower case, unlike the rest, and the suffix must
     * keep that exact case because it mirrors the stored field name.
     */
    public String realmGet$senderAvatarUrl();
    public void realmSet$senderAvatarUrl(String value);
    /**
     * syncStatus is a primitive int, so a value of 0 cannot be told apart from one that was never
     * set.
     */
    public int realmGet$syncStatus();
    public void realmSet$syncStatus(int value);
}
