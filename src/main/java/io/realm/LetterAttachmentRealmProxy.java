/*
 * Maps the LetterAttachment model onto a Realm table of sixteen string columns, with the nullable
 * string column "id" as primary key. A proxy instance reads and writes one table row through its
 * ProxyState. It finds columns through the indexes in LetterAttachmentColumnInfo, which
 * realm$injectObjectContext copies from the per-thread object context before any accessor can run.
 * The static helpers move data into the table by several routes: from an org.json object or an
 * Android JsonReader stream, by copying or updating from another model object (copyOrUpdate, copy,
 * update), or by writing straight to the native table (insert, insertOrUpdate). createDetachedCopy
 * goes the other way and fills an unmanaged object from a managed one. equals and hashCode
 * identify a proxy by realm path, table name and row index, not by field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of the LetterAttachment model. Each realmGet$/realmSet$ accessor here works on
 * the row held in proxyState rather than on fields of the superclass. The accessors dereference
 * proxyState and columnInfo without null checks, so they can only run once
 * realm$injectObjectContext has set both.
 */
@SuppressWarnings("all")
public class LetterAttachmentRealmProxy extends net.syvavia.automationapp.model.LetterAttachment
    implements RealmObjectProxy, LetterAttachmentRealmProxyInterface {

    /**
     * Caches, for each persisted field, the index of its column in the table. Accessors and the
     * insert paths use these numbers instead of looking columns up by name on every access. One
     * holder is resolved from the schema; further holders are made as copies through
     * copy(boolean).
     */
    static final class LetterAttachmentColumnInfo extends ColumnInfo {
        /**
         * Column of the primary key. It is read by realmGet$id, hashCode-free lookups and
         * toString. Writes of the key go through createObjectInternal or createRowWithPrimaryKey,
         * never through this index.
         */
        long idIndex;
        long letterCodeIndex;
        long letterTypeIndex;
        long contentPathIndex;
        long fileNameIndex;
        /**
         * From here on the index fields keep the capitalised spelling of their schema names; each
         * one is the column name with Index appended.
         */
        long LetterAttachmentTypeIdIndex;
        long CanDeleteIndex;
        long CreateDateTimeStandardIndex;
        long DownloadUrlIndex;
        long EmployeePositionNameCreatorIndex;
        long FileExtensionIndex;
        long FileImageIndex;
        long FileLengthIndex;
        long LetterIdIndex;
        long ThumbnailDownloadUrlIndex;
        long UploadIpAddressIndex;

        /**
         * Resolves each of the sixteen column names against the object schema named
         * "LetterAttachment". The 16 given to super matches the sixteen addColumnDetails calls
         * below. A new field needs a line here, in copy, in FIELD_NAMES and in
         * createExpectedObjectSchemaInfo, or the lists fall out of step.
         */
        LetterAttachmentColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            // Looks the schema up by the same class name that createExpectedObjectSchemaInfo gives
            // to its builder.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LetterAttachment");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.letterCodeIndex = addColumnDetails("letterCode", objectSchemaInfo);
            this.letterTypeIndex = addColumnDetails("letterType", objectSchemaInfo);
            this.contentPathIndex = addColumnDetails("contentPath", objectSchemaInfo);
            this.fileNameIndex = addColumnDetails("fileName", objectSchemaInfo);
            this.LetterAttachmentTypeIdIndex = addColumnDetails("LetterAttachmentTypeId", objectSchemaInfo);
            this.CanDeleteIndex = addColumnDetails("CanDelete", objectSchemaInfo);
            this.CreateDateTimeStandardIndex = addColumnDetails("CreateDateTimeStandard", objectSchemaInfo);
            this.DownloadUrlIndex = addColumnDetails("DownloadUrl", objectSchemaInfo);
            this.EmployeePositionNameCreatorIndex = addColumnDetails("EmployeePositionNameCreator", objectSchemaInfo);
            this.FileExtensionIndex = addColumnDetails("FileExtension", objectSchemaInfo);
            this.FileImageIndex = addColumnDetails("FileImage", objectSchemaInfo);
            this.FileLengthIndex = addColumnDetails("FileLength", objectSchemaInfo);
            this.LetterIdIndex = addColumnDetails("LetterId", objectSchemaInfo);
            this.ThumbnailDownloadUrlIndex = addColumnDetails("ThumbnailDownloadUrl", objectSchemaInfo);
            this.UploadIpAddressIndex = addColumnDetails("UploadIpAddress", objectSchemaInfo);
        }

        /**
         * The base constructor records the mutability flag, and copy(src, this) then takes over
         * every index from src. copy(boolean) uses this constructor to hand out a separate holder
         * with equal indexes.
         */
        LetterAttachmentColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LetterAttachmentColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LetterAttachmentColumnInfo src = (LetterAttachmentColumnInfo) rawSrc;
            final LetterAttachmentColumnInfo dst = (LetterAttachmentColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.letterCodeIndex = src.letterCodeIndex;
            dst.letterTypeIndex = src.letterTypeIndex;
            dst.contentPathIndex = src.contentPathIndex;
            dst.fileNameIndex = src.fileNameIndex;
            dst.LetterAttachmentTypeIdIndex = src.LetterAttachmentTypeIdIndex;
            dst.CanDeleteIndex = src.CanDeleteIndex;
            dst.CreateDateTimeStandardIndex = src.CreateDateTimeStandardIndex;
            dst.DownloadUrlIndex = src.DownloadUrlIndex;
            dst.EmployeePositionNameCreatorIndex = src.EmployeePositionNameCreatorIndex;
            dst.FileExtensionIndex = src.FileExtensionIndex;
            dst.FileImageIndex = src.FileImageIndex;
            dst.FileLengthIndex = src.FileLengthIndex;
            dst.LetterIdIndex = src.LetterIdIndex;
            dst.ThumbnailDownloadUrlIndex = src.ThumbnailDownloadUrlIndex;
            dst.UploadIpAddressIndex = src.UploadIpAddressIndex;
        }
    }

    /**
     * Built once at class load and returned unchanged by getExpectedObjectSchemaInfo. It does not
     * depend on FIELD_NAMES, so it is unaffected by that list being initialised later in the
     * static block.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext. Like proxyState, it stays null until then.
     */
    private LetterAttachmentColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the default-value flag and the excluded fields for this object.
     * Every accessor, equals and hashCode reach the stored data through it.
     */
    private ProxyState<net.syvavia.automationapp.model.LetterAttachment> proxyState;
    /**
     * Persisted field names, in the same order as the columns in LetterAttachmentColumnInfo and
     * the schema builder.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The list is filled locally and published once through Collections.unmodifiableList, so
        // callers of getFieldNames cannot change the shared list.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("letterCode");
        fieldNames.add("letterType");
        fieldNames.add("contentPath");
        fieldNames.add("fileName");
        fieldNames.add("LetterAttachmentTypeId");
        fieldNames.add("CanDelete");
        fieldNames.add("CreateDateTimeStandard");
        fieldNames.add("DownloadUrl");
        fieldNames.add("EmployeePositionNameCreator");
        fieldNames.add("FileExtension");
        fieldNames.add("FileImage");
        fieldNames.add("FileLength");
        fieldNames.add("LetterId");
        fieldNames.add("ThumbnailDownloadUrl");
        fieldNames.add("UploadIpAddress");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * setConstructionFinished needs proxyState to be non-null in this body, so
     * realm$injectObjectContext must already have run for this instance. The callers here make
     * that possible by filling the thread's object context just before new and clearing it in
     * finally. After this call isUnderConstruction is false: setters write through the Row, and
     * realmSet$id throws.
     */
    LetterAttachmentRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is the slot the caller filled on this same thread right before constructing
        // the proxy. The values copied below are all the proxy keeps once the caller clears that
        // slot.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LetterAttachmentColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<net.syvavia.automationapp.model.LetterAttachment>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * The value is never written. While the proxy is under construction the call does nothing,
     * which is why copy and the JSON paths pass the key to createObjectInternal rather than
     * setting it afterwards.
     */
    public void realmSet$id(String value) {
        // Primary key fields can't be changed after they have been set.
        if (!proxyState.isUnderConstruction()) {
            // The validity check comes before the throw. On a closed or wrong-thread realm the
            // caller therefore sees that error instead of the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$letterCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.letterCodeIndex);
    }

    /**
     * Two write paths. While under construction, the write is dropped unless the context accepted
     * default values. When accepted, it goes through the Table with a trailing true flag and
     * without a realm check. After construction the realm is validated and the write goes through
     * the Row. Example: realmSet$letterCode(null) on a finished proxy calls Row.setNull on
     * letterCodeIndex.
     */
    public void realmSet$letterCode(String value) {
        if (proxyState.isUnderConstruction()) {
            // acceptDefaultValue comes from the context. createOrUpdateUsingJsonObject asks
            // createObjectInternal for true, copy asks for false, and the proxies wrapped around
            // existing rows get false. In those false cases, writes made during construction leave
            // the row as it was.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level setter addresses a cell by column and row, so the row's own index is
            // taken here.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.letterCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.letterCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Past construction, every write first checks that the realm can still be used, then
        // changes the row in place.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.letterCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.letterCodeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$letterType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.letterTypeIndex);
    }

    /**
     * Writes letterType under the same rules as realmSet$letterCode. A null value becomes an
     * explicit null cell rather than an empty string.
     */
    public void realmSet$letterType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.letterTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.letterTypeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.letterTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.letterTypeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$contentPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contentPathIndex);
    }

    /**
     * Stores contentPath with the two-path rule: a construction-time write is kept only when
     * defaults are accepted; later writes need a usable realm.
     */
    public void realmSet$contentPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contentPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contentPathIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contentPathIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contentPathIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$fileName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileNameIndex);
    }

    /**
     * Stores fileName. For example, realmSet$fileName("a.pdf") on a finished proxy ends in
     * Row.setString on fileNameIndex.
     */
    public void realmSet$fileName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fileNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fileNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$LetterAttachmentTypeId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.LetterAttachmentTypeIdIndex);
    }

    /**
     * Writes LetterAttachmentTypeId as a string. Null clears the cell; the other rules match the
     * other setters.
     */
    public void realmSet$LetterAttachmentTypeId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LetterAttachmentTypeIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.LetterAttachmentTypeIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LetterAttachmentTypeIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.LetterAttachmentTypeIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$CanDelete() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CanDeleteIndex);
    }

    /**
     * Stores CanDelete as text. For example, the JSONObject import turns a JSON true into "true"
     * before it reaches this setter.
     */
    public void realmSet$CanDelete(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.CanDeleteIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.CanDeleteIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.CanDeleteIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.CanDeleteIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$CreateDateTimeStandard() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CreateDateTimeStandardIndex);
    }

    /**
     * Writes the CreateDateTimeStandard text unchanged; any format checking is left to callers.
     */
    public void realmSet$CreateDateTimeStandard(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.CreateDateTimeStandardIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.CreateDateTimeStandardIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.CreateDateTimeStandardIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.CreateDateTimeStandardIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$DownloadUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.DownloadUrlIndex);
    }

    /**
     * Stores DownloadUrl with the same construction-time and post-construction rules as every
     * other non-key setter.
     */
    public void realmSet$DownloadUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.DownloadUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.DownloadUrlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.DownloadUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.DownloadUrlIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$EmployeePositionNameCreator() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.EmployeePositionNameCreatorIndex);
    }

    /**
     * Stores EmployeePositionNameCreator. During construction the value is discarded when the
     * context refuses default values.
     */
    public void realmSet$EmployeePositionNameCreator(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.EmployeePositionNameCreatorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.EmployeePositionNameCreatorIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.EmployeePositionNameCreatorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.EmployeePositionNameCreatorIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$FileExtension() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.FileExtensionIndex);
    }

    /**
     * Writes FileExtension text as given; null clears the cell.
     */
    public void realmSet$FileExtension(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.FileExtensionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.FileExtensionIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.FileExtensionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.FileExtensionIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$FileImage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.FileImageIndex);
    }

    /**
     * Stores FileImage as text through the shared two-path rule.
     */
    public void realmSet$FileImage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.FileImageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.FileImageIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.FileImageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.FileImageIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$FileLength() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.FileLengthIndex);
    }

    /**
     * Writes FileLength as text. For example, the stream import reads a JSON number 2048 with
     * nextString and passes "2048" here.
     */
    public void realmSet$FileLength(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.FileLengthIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.FileLengthIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.FileLengthIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.FileLengthIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$LetterId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.LetterIdIndex);
    }

    /**
     * Stores LetterId with the usual rules; the text is not checked against any other table.
     */
    public void realmSet$LetterId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LetterIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.LetterIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LetterIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.LetterIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$ThumbnailDownloadUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ThumbnailDownloadUrlIndex);
    }

    /**
     * Stores ThumbnailDownloadUrl, clearing the cell on null.
     */
    public void realmSet$ThumbnailDownloadUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ThumbnailDownloadUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ThumbnailDownloadUrlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ThumbnailDownloadUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ThumbnailDownloadUrlIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$UploadIpAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.UploadIpAddressIndex);
    }

    /**
     * Last of the field setters. It follows the same rules: default-value gating while under
     * construction, a realm check afterwards.
     */
    public void realmSet$UploadIpAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.UploadIpAddressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.UploadIpAddressIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.UploadIpAddressIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.UploadIpAddressIndex, value);
        }
    }

    /**
     * Describes the expected table layout. The three flags after the type are, in order, primary
     * key, indexed and required. id is (true, true, false), so it is the indexed key and may be
     * null. Each other field is (false, false, false), a nullable, unindexed STRING. Property
     * order matches FIELD_NAMES and the column-info constructor.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LetterAttachment");
        // Because the key is not required, a null key is a valid value. This is why every lookup
        // below has a findFirstNull branch for it.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("letterCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("letterType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("LetterAttachmentTypeId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("CanDelete", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("CreateDateTimeStandard", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("DownloadUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("EmployeePositionNameCreator", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("FileExtension", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("FileImage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("FileLength", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("LetterId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ThumbnailDownloadUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("UploadIpAddress", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the one schema description built at class load, the same instance on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh column-index holder resolved against the given schema on each call.
     */
    public static LetterAttachmentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LetterAttachmentColumnInfo(schemaInfo);
    }

    /**
     * Returns the shared unmodifiable list; attempts to modify it throw
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static net.syvavia.automationapp.model.LetterAttachment createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No field is excluded when createObjectInternal builds the new object.
        final List<String> excludeFields = Collections.<String> emptyList();
        net.syvavia.automationapp.model.LetterAttachment obj = null;
        // This branch only searches and never creates. A match yields a proxy over the existing
        // row; no match leaves obj null so the create branch below runs.
        if (update) {
            Table table = realm.getTable(net.syvavia.automationapp.model.LetterAttachment.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // On Android, isNull is true both for a JSON null and for a missing key. With update
            // true, a JSON object without "id" therefore looks up the row whose key is null
            // instead of failing here.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is filled only for the proxy constructor and cleared in finally, so
                // an exception cannot leave stale data for the next object built on this thread.
                // acceptDefaultValue is false, so writes made while the proxy is constructed do
                // not overwrite the existing row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(net.syvavia.automationapp.model.LetterAttachment.class), false, Collections.<String> emptyList());
                    obj = new io.realm.LetterAttachmentRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Runs when update is false or no row matched. The "id" key must be present: a JSON null
        // creates an object whose key is null, any other value is read with getString.
        // createObjectInternal receives true for acceptDefaultValue, so defaults written during
        // construction are stored.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.LetterAttachmentRealmProxy) realm.createObjectInternal(net.syvavia.automationapp.model.LetterAttachment.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.LetterAttachmentRealmProxy) realm.createObjectInternal(net.syvavia.automationapp.model.LetterAttachment.class, json.getString("id"), true, excludeFields);
                }
            } else {
                // Reached when no existing row was used and the JSON has no "id" key at all. It is
                // thrown before any row is created.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Each field is set only when its key is present. An absent key keeps the column's current
        // value: on an updated row its old value, on a new row whatever construction left.
        // Example: {"id":"a","fileName":null} with update true and an existing row "a" clears
        // fileName and keeps letterCode.
        final LetterAttachmentRealmProxyInterface objProxy = (LetterAttachmentRealmProxyInterface) obj;
        if (json.has("letterCode")) {
            if (json.isNull("letterCode")) {
                objProxy.realmSet$letterCode(null);
            } else {
                // Android's getString coerces non-string values to text, so {"letterCode":5}
                // stores "5" rather than failing.
                objProxy.realmSet$letterCode((String) json.getString("letterCode"));
            }
        }
        if (json.has("letterType")) {
            if (json.isNull("letterType")) {
                objProxy.realmSet$letterType(null);
            } else {
                objProxy.realmSet$letterType((String) json.getString("letterType"));
            }
        }
        if (json.has("contentPath")) {
            if (json.isNull("contentPath")) {
                objProxy.realmSet$contentPath(null);
            } else {
                objProxy.realmSet$contentPath((String) json.getString("contentPath"));
            }
        }
        if (json.has("fileName")) {
            if (json.isNull("fileName")) {
                objProxy.realmSet$fileName(null);
            } else {
                objProxy.realmSet$fileName((String) json.getString("fileName"));
            }
        }
        if (json.has("LetterAttachmentTypeId")) {
            if (json.isNull("LetterAttachmentTypeId")) {
                objProxy.realmSet$LetterAttachmentTypeId(null);
            } else {
                objProxy.realmSet$LetterAttachmentTypeId((String) json.getString("LetterAttachmentTypeId"));
            }
        }
        // A JSON boolean is coerced the same way: {"CanDelete":true} stores the string "true".
        if (json.has("CanDelete")) {
            if (json.isNull("CanDelete")) {
                objProxy.realmSet$CanDelete(null);
            } else {
                objProxy.realmSet$CanDelete((String) json.getString("CanDelete"));
            }
        }
        if (json.has("CreateDateTimeStandard")) {
            if (json.isNull("CreateDateTimeStandard")) {
                objProxy.realmSet$CreateDateTimeStandard(null);
            } else {
                objProxy.realmSet$CreateDateTimeStandard((String) json.getString("CreateDateTimeStandard"));
            }
        }
        if (json.has("DownloadUrl")) {
            if (json.isNull("DownloadUrl")) {
                objProxy.realmSet$DownloadUrl(null);
            } else {
                objProxy.realmSet$DownloadUrl((String) json.getString("DownloadUrl"));
            }
        }
        if (json.has("EmployeePositionNameCreator")) {
            if (json.isNull("EmployeePositionNameCreator")) {
                objProxy.realmSet$EmployeePositionNameCreator(null);
            } else {
                objProxy.realmSet$EmployeePositionNameCreator((String) json.getString("EmployeePositionNameCreator"));
            }
        }
        if (json.has("FileExtension")) {
            if (json.isNull("FileExtension")) {
                objProxy.realmSet$FileExtension(null);
            } else {
                objProxy.realmSet$FileExtension((String) json.getString("FileExtension"));
            }
        }
        if (json.has("FileImage")) {
            if (json.isNull("FileImage")) {
                objProxy.realmSet$FileImage(null);
            } else {
                objProxy.realmSet$FileImage((String) json.getString("FileImage"));
            }
        }
        // A numeric length such as {"FileLength":2048} is coerced by getString and stored as
        // "2048".
        if (json.has("FileLength")) {
            if (json.isNull("FileLength")) {
                objProxy.realmSet$FileLength(null);
            } else {
                objProxy.realmSet$FileLength((String) json.getString("FileLength"));
            }
        }
        if (json.has("LetterId")) {
            if (json.isNull("LetterId")) {
                objProxy.realmSet$LetterId(null);
            } else {
                objProxy.realmSet$LetterId((String) json.getString("LetterId"));
            }
        }
        if (json.has("ThumbnailDownloadUrl")) {
            if (json.isNull("ThumbnailDownloadUrl")) {
                objProxy.realmSet$ThumbnailDownloadUrl(null);
            } else {
                objProxy.realmSet$ThumbnailDownloadUrl((String) json.getString("ThumbnailDownloadUrl"));
            }
        }
        if (json.has("UploadIpAddress")) {
            if (json.isNull("UploadIpAddress")) {
                objProxy.realmSet$UploadIpAddress(null);
            } else {
                objProxy.realmSet$UploadIpAddress((String) json.getString("UploadIpAddress"));
            }
        }
        // In both branches obj is managed: either a proxy over a found row or the object
        // createObjectInternal made.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static net.syvavia.automationapp.model.LetterAttachment createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set for any "id" member, including one whose value is null. {"id":null} therefore passes
        // the check below and an object with a null key is copied.
        boolean jsonHasPrimaryKey = false;
        final net.syvavia.automationapp.model.LetterAttachment obj = new net.syvavia.automationapp.model.LetterAttachment();
        // objProxy is the unmanaged model created above, seen through the accessor interface.
        // Values set on it reach the table only through copyToRealm at the end.
        final LetterAttachmentRealmProxyInterface objProxy = (LetterAttachmentRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // nextString throws IllegalStateException on a NULL token, so the null is first
                // consumed with skipValue and then passed on as null. nextString also accepts
                // NUMBER tokens, turning 12 into "12".
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("letterCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$letterCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$letterCode(null);
                }
            } else if (name.equals("letterType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$letterType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$letterType(null);
                }
            } else if (name.equals("contentPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$contentPath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$contentPath(null);
                }
            } else if (name.equals("fileName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fileName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fileName(null);
                }
            } else if (name.equals("LetterAttachmentTypeId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$LetterAttachmentTypeId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$LetterAttachmentTypeId(null);
                }
            } else if (name.equals("CanDelete")) {
                // JsonReader.nextString does not accept a BOOLEAN token, so {"CanDelete":true}
                // makes this call throw, whereas the JSONObject path stores "true".
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$CanDelete((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$CanDelete(null);
                }
            } else if (name.equals("CreateDateTimeStandard")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$CreateDateTimeStandard((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$CreateDateTimeStandard(null);
                }
            } else if (name.equals("DownloadUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$DownloadUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$DownloadUrl(null);
                }
            } else if (name.equals("EmployeePositionNameCreator")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$EmployeePositionNameCreator((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$EmployeePositionNameCreator(null);
                }
            } else if (name.equals("FileExtension")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$FileExtension((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$FileExtension(null);
                }
            } else if (name.equals("FileImage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$FileImage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$FileImage(null);
                }
            } else if (name.equals("FileLength")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$FileLength((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$FileLength(null);
                }
            } else if (name.equals("LetterId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$LetterId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$LetterId(null);
                }
            } else if (name.equals("ThumbnailDownloadUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ThumbnailDownloadUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ThumbnailDownloadUrl(null);
                }
            } else if (name.equals("UploadIpAddress")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$UploadIpAddress((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$UploadIpAddress(null);
                }
            } else {
                // Unknown member names are skipped with skipValue, which consumes nested objects
                // or arrays whole, so extra keys do not disturb the loop.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader after this object, for instance at the
        // next element of an enclosing array.
        reader.endObject();
        // Checked only after the whole object is read. A missing key throws before copyToRealm, so
        // nothing is written.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Brings an object into this realm, reusing work already done. A managed object from a realm
     * on another thread is rejected, and one already stored at the same realm path is returned
     * unchanged. Otherwise, with update true and an existing row with the same key, it updates
     * that row; in every other case it copies into a new row. cache keeps each source object
     * mapped to its managed result within one run.
     */
    public static net.syvavia.automationapp.model.LetterAttachment copyOrUpdate(Realm realm, net.syvavia.automationapp.model.LetterAttachment object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only managed objects carry a realm; unmanaged model objects skip this block.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same path means the object is already in this realm file, so no copy is made. A
            // managed object from a different file on the same thread falls through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means this source object was already copied or matched earlier in the same run, so
        // that result is returned instead of creating a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (net.syvavia.automationapp.model.LetterAttachment) cachedRealmObject;
        }

        net.syvavia.automationapp.model.LetterAttachment realmObject = null;
        // canUpdate starts as the caller's update flag and drops to false when no row has the key,
        // turning the call into a plain copy. Example: update true and id "x" absent leads to
        // copy(realm, object, true, cache) and a new row.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(net.syvavia.automationapp.model.LetterAttachment.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The key is read through the accessor interface; for an unmanaged source this is its
            // own field value.
            String value = ((LetterAttachmentRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the found row without accepting default values, then records it in
                    // cache before update copies the fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(net.syvavia.automationapp.model.LetterAttachment.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.LetterAttachmentRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes the source's non-key fields onto the found row; copy creates a new row.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's id and copies the fifteen other fields into it. A
     * cache hit returns the earlier result instead. The cache entry is added right after the row
     * exists, before the field copies.
     */
    public static net.syvavia.automationapp.model.LetterAttachment copy(Realm realm, net.syvavia.automationapp.model.LetterAttachment newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (net.syvavia.automationapp.model.LetterAttachment) cachedRealmObject;
        }

        // acceptDefaultValue is false, so values assigned while the new proxy is constructed are
        // dropped. Every field is then set explicitly from the source below.
        net.syvavia.automationapp.model.LetterAttachment realmObject = realm.createObjectInternal(net.syvavia.automationapp.model.LetterAttachment.class, ((LetterAttachmentRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        LetterAttachmentRealmProxyInterface realmObjectSource = (LetterAttachmentRealmProxyInterface) newObject;
        // realmObjectCopy is a finished proxy, so each setter below checks the realm and writes
        // through the Row; null source values become null cells.
        LetterAttachmentRealmProxyInterface realmObjectCopy = (LetterAttachmentRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$letterCode(realmObjectSource.realmGet$letterCode());
        realmObjectCopy.realmSet$letterType(realmObjectSource.realmGet$letterType());
        realmObjectCopy.realmSet$contentPath(realmObjectSource.realmGet$contentPath());
        realmObjectCopy.realmSet$fileName(realmObjectSource.realmGet$fileName());
        realmObjectCopy.realmSet$LetterAttachmentTypeId(realmObjectSource.realmGet$LetterAttachmentTypeId());
        realmObjectCopy.realmSet$CanDelete(realmObjectSource.realmGet$CanDelete());
        realmObjectCopy.realmSet$CreateDateTimeStandard(realmObjectSource.realmGet$CreateDateTimeStandard());
        realmObjectCopy.realmSet$DownloadUrl(realmObjectSource.realmGet$DownloadUrl());
        realmObjectCopy.realmSet$EmployeePositionNameCreator(realmObjectSource.realmGet$EmployeePositionNameCreator());
        realmObjectCopy.realmSet$FileExtension(realmObjectSource.realmGet$FileExtension());
        realmObjectCopy.realmSet$FileImage(realmObjectSource.realmGet$FileImage());
        realmObjectCopy.realmSet$FileLength(realmObjectSource.realmGet$FileLength());
        realmObjectCopy.realmSet$LetterId(realmObjectSource.realmGet$LetterId());
        realmObjectCopy.realmSet$ThumbnailDownloadUrl(realmObjectSource.realmGet$ThumbnailDownloadUrl());
        realmObjectCopy.realmSet$UploadIpAddress(realmObjectSource.realmGet$UploadIpAddress());
        return realmObject;
    }

    /**
     * Writes one object straight to the native table without building a proxy, and returns its row
     * index. A managed object already stored at this realm path just returns its own row index and
     * nothing is written.
     */
    public static long insert(Realm realm, net.syvavia.automationapp.model.LetterAttachment object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(net.syvavia.automationapp.model.LetterAttachment.class);
        long tableNativePtr = table.getNativePtr();
        LetterAttachmentColumnInfo columnInfo = (LetterAttachmentColumnInfo) realm.getSchema().getColumnInfo(net.syvavia.automationapp.model.LetterAttachment.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        // A null key is allowed by the schema and is matched with findFirstNull.
        Object primaryKeyValue = ((LetterAttachmentRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // insert only adds rows: a key that already exists raises
        // throwDuplicatePrimaryKeyException. Example: inserting two objects with id "a" throws on
        // the second.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, (String) primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records source object to row index, letting the caller's other inserts in the same run
        // recognise it.
        cache.put(object, rowIndex);
        // Null fields are skipped rather than written as null, because the row was created just
        // above and holds no earlier value.
        String realmGet$letterCode = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterCode();
        if (realmGet$letterCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
        }
        String realmGet$letterType = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterType();
        if (realmGet$letterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
        }
        String realmGet$contentPath = ((LetterAttachmentRealmProxyInterface)object).realmGet$contentPath();
        if (realmGet$contentPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentPathIndex, rowIndex, realmGet$contentPath, false);
        }
        String realmGet$fileName = ((LetterAttachmentRealmProxyInterface)object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
        }
        String realmGet$LetterAttachmentTypeId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterAttachmentTypeId();
        if (realmGet$LetterAttachmentTypeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LetterAttachmentTypeIdIndex, rowIndex, realmGet$LetterAttachmentTypeId, false);
        }
        String realmGet$CanDelete = ((LetterAttachmentRealmProxyInterface)object).realmGet$CanDelete();
        if (realmGet$CanDelete != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CanDeleteIndex, rowIndex, realmGet$CanDelete, false);
        }
        String realmGet$CreateDateTimeStandard = ((LetterAttachmentRealmProxyInterface)object).realmGet$CreateDateTimeStandard();
        if (realmGet$CreateDateTimeStandard != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CreateDateTimeStandardIndex, rowIndex, realmGet$CreateDateTimeStandard, false);
        }
        String realmGet$DownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$DownloadUrl();
        if (realmGet$DownloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DownloadUrlIndex, rowIndex, realmGet$DownloadUrl, false);
        }
        String realmGet$EmployeePositionNameCreator = ((LetterAttachmentRealmProxyInterface)object).realmGet$EmployeePositionNameCreator();
        if (realmGet$EmployeePositionNameCreator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionNameCreatorIndex, rowIndex, realmGet$EmployeePositionNameCreator, false);
        }
        String realmGet$FileExtension = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileExtension();
        if (realmGet$FileExtension != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FileExtensionIndex, rowIndex, realmGet$FileExtension, false);
        }
        String realmGet$FileImage = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileImage();
        if (realmGet$FileImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FileImageIndex, rowIndex, realmGet$FileImage, false);
        }
        String realmGet$FileLength = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileLength();
        if (realmGet$FileLength != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FileLengthIndex, rowIndex, realmGet$FileLength, false);
        }
        String realmGet$LetterId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterId();
        if (realmGet$LetterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LetterIdIndex, rowIndex, realmGet$LetterId, false);
        }
        String realmGet$ThumbnailDownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$ThumbnailDownloadUrl();
        if (realmGet$ThumbnailDownloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ThumbnailDownloadUrlIndex, rowIndex, realmGet$ThumbnailDownloadUrl, false);
        }
        String realmGet$UploadIpAddress = ((LetterAttachmentRealmProxyInterface)object).realmGet$UploadIpAddress();
        if (realmGet$UploadIpAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.UploadIpAddressIndex, rowIndex, realmGet$UploadIpAddress, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer, column info and key column are fetched once
     * for all objects. Each object not yet in cache is written as in the single insert. Managed
     * objects from this realm are only recorded with their row index. A duplicate key throws
     * partway through, after the earlier objects in the iterator have been written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(net.syvavia.automationapp.model.LetterAttachment.class);
        long tableNativePtr = table.getNativePtr();
        LetterAttachmentColumnInfo columnInfo = (LetterAttachmentColumnInfo) realm.getSchema().getColumnInfo(net.syvavia.automationapp.model.LetterAttachment.class);
        long pkColumnIndex = table.getPrimaryKey();
        net.syvavia.automationapp.model.LetterAttachment object = null;
        while (objects.hasNext()) {
            // Every element is cast to this model, so an element of another model type throws
            // ClassCastException.
            object = (net.syvavia.automationapp.model.LetterAttachment) objects.next();
            // Objects already in cache are skipped, so an instance repeated in the iterator, or
            // written earlier in the same run, is stored once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((LetterAttachmentRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
            }
            // The same add-only rule as the single insert: an existing key throws instead of being
            // reused.
            if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, (String) primaryKeyValue);
            } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
                // Recorded before the fields are written. If a later step throws, the cache still
                // lists this object.
                cache.put(object, rowIndex);
            String realmGet$letterCode = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterCode();
            if (realmGet$letterCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
            }
            String realmGet$letterType = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterType();
            if (realmGet$letterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
            }
            String realmGet$contentPath = ((LetterAttachmentRealmProxyInterface)object).realmGet$contentPath();
            if (realmGet$contentPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentPathIndex, rowIndex, realmGet$contentPath, false);
            }
            String realmGet$fileName = ((LetterAttachmentRealmProxyInterface)object).realmGet$fileName();
            if (realmGet$fileName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
            }
            String realmGet$LetterAttachmentTypeId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterAttachmentTypeId();
            if (realmGet$LetterAttachmentTypeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LetterAttachmentTypeIdIndex, rowIndex, realmGet$LetterAttachmentTypeId, false);
            }
            String realmGet$CanDelete = ((LetterAttachmentRealmProxyInterface)object).realmGet$CanDelete();
            if (realmGet$CanDelete != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CanDeleteIndex, rowIndex, realmGet$CanDelete, false);
            }
            String realmGet$CreateDateTimeStandard = ((LetterAttachmentRealmProxyInterface)object).realmGet$CreateDateTimeStandard();
            if (realmGet$CreateDateTimeStandard != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CreateDateTimeStandardIndex, rowIndex, realmGet$CreateDateTimeStandard, false);
            }
            String realmGet$DownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$DownloadUrl();
            if (realmGet$DownloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DownloadUrlIndex, rowIndex, realmGet$DownloadUrl, false);
            }
            String realmGet$EmployeePositionNameCreator = ((LetterAttachmentRealmProxyInterface)object).realmGet$EmployeePositionNameCreator();
            if (realmGet$EmployeePositionNameCreator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionNameCreatorIndex, rowIndex, realmGet$EmployeePositionNameCreator, false);
            }
            String realmGet$FileExtension = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileExtension();
            if (realmGet$FileExtension != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FileExtensionIndex, rowIndex, realmGet$FileExtension, false);
            }
            String realmGet$FileImage = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileImage();
            if (realmGet$FileImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FileImageIndex, rowIndex, realmGet$FileImage, false);
            }
            String realmGet$FileLength = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileLength();
            if (realmGet$FileLength != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FileLengthIndex, rowIndex, realmGet$FileLength, false);
            }
            String realmGet$LetterId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterId();
            if (realmGet$LetterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LetterIdIndex, rowIndex, realmGet$LetterId, false);
            }
            String realmGet$ThumbnailDownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$ThumbnailDownloadUrl();
            if (realmGet$ThumbnailDownloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ThumbnailDownloadUrlIndex, rowIndex, realmGet$ThumbnailDownloadUrl, false);
            }
            String realmGet$UploadIpAddress = ((LetterAttachmentRealmProxyInterface)object).realmGet$UploadIpAddress();
            if (realmGet$UploadIpAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.UploadIpAddressIndex, rowIndex, realmGet$UploadIpAddress, false);
            }
        }
        }
    }

    /**
     * Like insert, but a row with the same key is reused instead of rejected, and every column is
     * written, nulls included, so the row ends up matching the object. Example: row "a" holds
     * fileName "x"; an object with id "a" and fileName null clears it with nativeSetNull.
     */
    public static long insertOrUpdate(Realm realm, net.syvavia.automationapp.model.LetterAttachment object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(net.syvavia.automationapp.model.LetterAttachment.class);
        long tableNativePtr = table.getNativePtr();
        LetterAttachmentColumnInfo columnInfo = (LetterAttachmentColumnInfo) realm.getSchema().getColumnInfo(net.syvavia.automationapp.model.LetterAttachment.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((LetterAttachmentRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // The row is created only when the key is missing; no duplicate exception exists on this
        // path.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, (String) primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$letterCode = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterCode();
        if (realmGet$letterCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
        } else {
            // An explicit null is needed here because the row may be an existing one that still
            // holds an older value.
            Table.nativeSetNull(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, false);
        }
        String realmGet$letterType = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterType();
        if (realmGet$letterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, false);
        }
        String realmGet$contentPath = ((LetterAttachmentRealmProxyInterface)object).realmGet$contentPath();
        if (realmGet$contentPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentPathIndex, rowIndex, realmGet$contentPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contentPathIndex, rowIndex, false);
        }
        String realmGet$fileName = ((LetterAttachmentRealmProxyInterface)object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileNameIndex, rowIndex, false);
        }
        String realmGet$LetterAttachmentTypeId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterAttachmentTypeId();
        if (realmGet$LetterAttachmentTypeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LetterAttachmentTypeIdIndex, rowIndex, realmGet$LetterAttachmentTypeId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LetterAttachmentTypeIdIndex, rowIndex, false);
        }
        String realmGet$CanDelete = ((LetterAttachmentRealmProxyInterface)object).realmGet$CanDelete();
        if (realmGet$CanDelete != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CanDeleteIndex, rowIndex, realmGet$CanDelete, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CanDeleteIndex, rowIndex, false);
        }
        String realmGet$CreateDateTimeStandard = ((LetterAttachmentRealmProxyInterface)object).realmGet$CreateDateTimeStandard();
        if (realmGet$CreateDateTimeStandard != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CreateDateTimeStandardIndex, rowIndex, realmGet$CreateDateTimeStandard, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CreateDateTimeStandardIndex, rowIndex, false);
        }
        String realmGet$DownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$DownloadUrl();
        if (realmGet$DownloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DownloadUrlIndex, rowIndex, realmGet$DownloadUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.DownloadUrlIndex, rowIndex, false);
        }
        String realmGet$EmployeePositionNameCreator = ((LetterAttachmentRealmProxyInterface)object).realmGet$EmployeePositionNameCreator();
        if (realmGet$EmployeePositionNameCreator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionNameCreatorIndex, rowIndex, realmGet$EmployeePositionNameCreator, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.EmployeePositionNameCreatorIndex, rowIndex, false);
        }
        String realmGet$FileExtension = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileExtension();
        if (realmGet$FileExtension != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FileExtensionIndex, rowIndex, realmGet$FileExtension, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.FileExtensionIndex, rowIndex, false);
        }
        String realmGet$FileImage = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileImage();
        if (realmGet$FileImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FileImageIndex, rowIndex, realmGet$FileImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.FileImageIndex, rowIndex, false);
        }
        String realmGet$FileLength = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileLength();
        if (realmGet$FileLength != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FileLengthIndex, rowIndex, realmGet$FileLength, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.FileLengthIndex, rowIndex, false);
        }
        String realmGet$LetterId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterId();
        if (realmGet$LetterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LetterIdIndex, rowIndex, realmGet$LetterId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LetterIdIndex, rowIndex, false);
        }
        String realmGet$ThumbnailDownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$ThumbnailDownloadUrl();
        if (realmGet$ThumbnailDownloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ThumbnailDownloadUrlIndex, rowIndex, realmGet$ThumbnailDownloadUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ThumbnailDownloadUrlIndex, rowIndex, false);
        }
        String realmGet$UploadIpAddress = ((LetterAttachmentRealmProxyInterface)object).realmGet$UploadIpAddress();
        if (realmGet$UploadIpAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.UploadIpAddressIndex, rowIndex, realmGet$UploadIpAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.UploadIpAddressIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same lookup-or-create rule and explicit nulls. Table
     * data is fetched once; objects already in cache are skipped, and managed objects from this
     * realm only have their row index recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(net.syvavia.automationapp.model.LetterAttachment.class);
        long tableNativePtr = table.getNativePtr();
        LetterAttachmentColumnInfo columnInfo = (LetterAttachmentColumnInfo) realm.getSchema().getColumnInfo(net.syvavia.automationapp.model.LetterAttachment.class);
        long pkColumnIndex = table.getPrimaryKey();
        net.syvavia.automationapp.model.LetterAttachment object = null;
        while (objects.hasNext()) {
            object = (net.syvavia.automationapp.model.LetterAttachment) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((LetterAttachmentRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, (String) primaryKeyValue);
                }
                // The object is recorded against its row before the column writes.
                cache.put(object, rowIndex);
                String realmGet$letterCode = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterCode();
                if (realmGet$letterCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
                } else {
                    // Unlike the batch insert, null values are written out so existing rows lose
                    // stale data.
                    Table.nativeSetNull(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, false);
                }
                String realmGet$letterType = ((LetterAttachmentRealmProxyInterface)object).realmGet$letterType();
                if (realmGet$letterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, false);
                }
                String realmGet$contentPath = ((LetterAttachmentRealmProxyInterface)object).realmGet$contentPath();
                if (realmGet$contentPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentPathIndex, rowIndex, realmGet$contentPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contentPathIndex, rowIndex, false);
                }
                String realmGet$fileName = ((LetterAttachmentRealmProxyInterface)object).realmGet$fileName();
                if (realmGet$fileName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileNameIndex, rowIndex, false);
                }
                String realmGet$LetterAttachmentTypeId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterAttachmentTypeId();
                if (realmGet$LetterAttachmentTypeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LetterAttachmentTypeIdIndex, rowIndex, realmGet$LetterAttachmentTypeId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LetterAttachmentTypeIdIndex, rowIndex, false);
                }
                String realmGet$CanDelete = ((LetterAttachmentRealmProxyInterface)object).realmGet$CanDelete();
                if (realmGet$CanDelete != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CanDeleteIndex, rowIndex, realmGet$CanDelete, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CanDeleteIndex, rowIndex, false);
                }
                String realmGet$CreateDateTimeStandard = ((LetterAttachmentRealmProxyInterface)object).realmGet$CreateDateTimeStandard();
                if (realmGet$CreateDateTimeStandard != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CreateDateTimeStandardIndex, rowIndex, realmGet$CreateDateTimeStandard, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CreateDateTimeStandardIndex, rowIndex, false);
                }
                String realmGet$DownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$DownloadUrl();
                if (realmGet$DownloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DownloadUrlIndex, rowIndex, realmGet$DownloadUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.DownloadUrlIndex, rowIndex, false);
                }
                String realmGet$EmployeePositionNameCreator = ((LetterAttachmentRealmProxyInterface)object).realmGet$EmployeePositionNameCreator();
                if (realmGet$EmployeePositionNameCreator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionNameCreatorIndex, rowIndex, realmGet$EmployeePositionNameCreator, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.EmployeePositionNameCreatorIndex, rowIndex, false);
                }
                String realmGet$FileExtension = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileExtension();
                if (realmGet$FileExtension != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FileExtensionIndex, rowIndex, realmGet$FileExtension, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.FileExtensionIndex, rowIndex, false);
                }
                String realmGet$FileImage = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileImage();
                if (realmGet$FileImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FileImageIndex, rowIndex, realmGet$FileImage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.FileImageIndex, rowIndex, false);
                }
                String realmGet$FileLength = ((LetterAttachmentRealmProxyInterface)object).realmGet$FileLength();
                if (realmGet$FileLength != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FileLengthIndex, rowIndex, realmGet$FileLength, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.FileLengthIndex, rowIndex, false);
                }
                String realmGet$LetterId = ((LetterAttachmentRealmProxyInterface)object).realmGet$LetterId();
                if (realmGet$LetterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LetterIdIndex, rowIndex, realmGet$LetterId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LetterIdIndex, rowIndex, false);
                }
                String realmGet$ThumbnailDownloadUrl = ((LetterAttachmentRealmProxyInterface)object).realmGet$ThumbnailDownloadUrl();
                if (realmGet$ThumbnailDownloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ThumbnailDownloadUrlIndex, rowIndex, realmGet$ThumbnailDownloadUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ThumbnailDownloadUrlIndex, rowIndex, false);
                }
                String realmGet$UploadIpAddress = ((LetterAttachmentRealmProxyInterface)object).realmGet$UploadIpAddress();
                if (realmGet$UploadIpAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.UploadIpAddressIndex, rowIndex, realmGet$UploadIpAddress, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.UploadIpAddressIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a new or cached unmanaged LetterAttachment, reading every field
     * including the key. currentDepth and maxDepth bound the copy: the object is copied only when
     * currentDepth is at most maxDepth. cache maps each managed object to its copy and to the
     * smallest depth it was reached at, so repeated visits reuse the same unmanaged instance.
     */
    public static net.syvavia.automationapp.model.LetterAttachment createDetachedCopy(net.syvavia.automationapp.model.LetterAttachment realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: maxDepth 0 and currentDepth 0 copies this object; currentDepth 1 returns null.
        // A null input also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        net.syvavia.automationapp.model.LetterAttachment standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new net.syvavia.automationapp.model.LetterAttachment();
            // A first visit records the copy together with the depth it was made at.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (net.syvavia.automationapp.model.LetterAttachment)cachedObject.object;
            }
            // Example: copied earlier at minDepth 2 and now reached at depth 1, the same instance
            // is refilled and minDepth becomes 1. Reached again at depth 3, the cached copy is
            // returned as is.
            standaloneObject = (net.syvavia.automationapp.model.LetterAttachment) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        LetterAttachmentRealmProxyInterface standaloneObjectProxy = (LetterAttachmentRealmProxyInterface) standaloneObject;
        LetterAttachmentRealmProxyInterface realmSource = (LetterAttachmentRealmProxyInterface) realmObject;
        // The key is copied here, unlike in copy and update, because the target is unmanaged and
        // must carry its id. Each getter on realmSource checks the realm, so a closed realm fails
        // at this point.
        standaloneObjectProxy.realmSet$id(realmSource.realmGet$id());
        standaloneObjectProxy.realmSet$letterCode(realmSource.realmGet$letterCode());
        standaloneObjectProxy.realmSet$letterType(realmSource.realmGet$letterType());
        standaloneObjectProxy.realmSet$contentPath(realmSource.realmGet$contentPath());
        standaloneObjectProxy.realmSet$fileName(realmSource.realmGet$fileName());
        standaloneObjectProxy.realmSet$LetterAttachmentTypeId(realmSource.realmGet$LetterAttachmentTypeId());
        standaloneObjectProxy.realmSet$CanDelete(realmSource.realmGet$CanDelete());
        standaloneObjectProxy.realmSet$CreateDateTimeStandard(realmSource.realmGet$CreateDateTimeStandard());
        standaloneObjectProxy.realmSet$DownloadUrl(realmSource.realmGet$DownloadUrl());
        standaloneObjectProxy.realmSet$EmployeePositionNameCreator(realmSource.realmGet$EmployeePositionNameCreator());
        standaloneObjectProxy.realmSet$FileExtension(realmSource.realmGet$FileExtension());
        standaloneObjectProxy.realmSet$FileImage(realmSource.realmGet$FileImage());
        standaloneObjectProxy.realmSet$FileLength(realmSource.realmGet$FileLength());
        standaloneObjectProxy.realmSet$LetterId(realmSource.realmGet$LetterId());
        standaloneObjectProxy.realmSet$ThumbnailDownloadUrl(realmSource.realmGet$ThumbnailDownloadUrl());
        standaloneObjectProxy.realmSet$UploadIpAddress(realmSource.realmGet$UploadIpAddress());
        return standaloneObject;
    }

    /**
     * Copies the fifteen non-key fields from newObject onto the managed realmObject and returns
     * realmObject. id is left alone: the row was found by that key, and realmSet$id on a finished
     * proxy throws. Null values in the source clear the matching columns.
     */
    static net.syvavia.automationapp.model.LetterAttachment update(Realm realm, net.syvavia.automationapp.model.LetterAttachment realmObject, net.syvavia.automationapp.model.LetterAttachment newObject, Map<RealmModel, RealmObjectProxy> cache) {
        LetterAttachmentRealmProxyInterface realmObjectTarget = (LetterAttachmentRealmProxyInterface) realmObject;
        LetterAttachmentRealmProxyInterface realmObjectSource = (LetterAttachmentRealmProxyInterface) newObject;
        // Each setter on the managed target goes through the post-construction path, with a realm
        // check per field.
        realmObjectTarget.realmSet$letterCode(realmObjectSource.realmGet$letterCode());
        realmObjectTarget.realmSet$letterType(realmObjectSource.realmGet$letterType());
        realmObjectTarget.realmSet$contentPath(realmObjectSource.realmGet$contentPath());
        realmObjectTarget.realmSet$fileName(realmObjectSource.realmGet$fileName());
        realmObjectTarget.realmSet$LetterAttachmentTypeId(realmObjectSource.realmGet$LetterAttachmentTypeId());
        realmObjectTarget.realmSet$CanDelete(realmObjectSource.realmGet$CanDelete());
        realmObjectTarget.realmSet$CreateDateTimeStandard(realmObjectSource.realmGet$CreateDateTimeStandard());
        realmObjectTarget.realmSet$DownloadUrl(realmObjectSource.realmGet$DownloadUrl());
        realmObjectTarget.realmSet$EmployeePositionNameCreator(realmObjectSource.realmGet$EmployeePositionNameCreator());
        realmObjectTarget.realmSet$FileExtension(realmObjectSource.realmGet$FileExtension());
        realmObjectTarget.realmSet$FileImage(realmObjectSource.realmGet$FileImage());
        realmObjectTarget.realmSet$FileLength(realmObjectSource.realmGet$FileLength());
        realmObjectTarget.realmSet$LetterId(realmObjectSource.realmGet$LetterId());
        realmObjectTarget.realmSet$ThumbnailDownloadUrl(realmObjectSource.realmGet$ThumbnailDownloadUrl());
        realmObjectTarget.realmSet$UploadIpAddress(realmObjectSource.realmGet$UploadIpAddress());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The fields are appended in FIELD_NAMES order, each wrapped in braces and separated by
        // commas.
        StringBuilder stringBuilder = new StringBuilder("LetterAttachment = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{letterCode:");
        stringBuilder.append(realmGet$letterCode() != null ? realmGet$letterCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{letterType:");
        stringBuilder.append(realmGet$letterType() != null ? realmGet$letterType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentPath:");
        stringBuilder.append(realmGet$contentPath() != null ? realmGet$contentPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileName:");
        stringBuilder.append(realmGet$fileName() != null ? realmGet$fileName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LetterAttachmentTypeId:");
        stringBuilder.append(realmGet$LetterAttachmentTypeId() != null ? realmGet$LetterAttachmentTypeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CanDelete:");
        stringBuilder.append(realmGet$CanDelete() != null ? realmGet$CanDelete() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CreateDateTimeStandard:");
        stringBuilder.append(realmGet$CreateDateTimeStandard() != null ? realmGet$CreateDateTimeStandard() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DownloadUrl:");
        stringBuilder.append(realmGet$DownloadUrl() != null ? realmGet$DownloadUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EmployeePositionNameCreator:");
        stringBuilder.append(realmGet$EmployeePositionNameCreator() != null ? realmGet$EmployeePositionNameCreator() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{FileExtension:");
        stringBuilder.append(realmGet$FileExtension() != null ? realmGet$FileExtension() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{FileImage:");
        stringBuilder.append(realmGet$FileImage() != null ? realmGet$FileImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{FileLength:");
        stringBuilder.append(realmGet$FileLength() != null ? realmGet$FileLength() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LetterId:");
        stringBuilder.append(realmGet$LetterId() != null ? realmGet$LetterId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ThumbnailDownloadUrl:");
        stringBuilder.append(realmGet$ThumbnailDownloadUrl() != null ? realmGet$ThumbnailDownloadUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UploadIpAddress:");
        stringBuilder.append(realmGet$UploadIpAddress() != null ? realmGet$UploadIpAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 31-multiplier fold starting at 17: a null path or table name adds 0. The long
        // index is folded by XOR of its halves; for rowIndex 2^32+3, (rowIndex ^ (rowIndex >>>
        // 32)) is 2^32+2, and the int cast keeps 2.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LetterAttachmentRealmProxy aLetterAttachment = (LetterAttachmentRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLetterAttachment.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, and one null against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLetterAttachment.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, once path and table already match.
        if (proxyState.getRow$realm().getIndex() != aLetterAttachment.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The stored table name is the model class name with the "class_" prefix.
     */
    public static String getTableName() {
        return "class_LetterAttachment";
    }

}
