/*
 * Backs the LetterRefer model with a row in a Realm table: each realmGet$/realmSet$ pair reads or
 * writes one of eighteen columns through ProxyState, whose Realm, Row and flags are filled once by
 * realm$injectObjectContext. LetterReferColumnInfo turns column names into column indices, and the
 * static schema, field-name list and table name describe the same eighteen columns in the same
 * order. Static entry points bring data in from a JSONObject, a JsonReader stream, another
 * LetterRefer (copy, copyOrUpdate) or direct native row writes (insert, insertOrUpdate).
 * createDetachedCopy copies a managed object back out to a plain one, and equals and hashCode
 * identify an object by Realm path, table name and row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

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

import net.syvavia.automationapp.model.LetterRefer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A proxy is usable only after proxyState and columnInfo have been set. Every accessor that runs
 * after construction calls checkIfValid on the owning Realm before it touches the row, so a Realm
 * that fails that check throws there, before any column is read or written.
 */
public class LetterReferRealmProxy extends LetterRefer
    implements RealmObjectProxy, LetterReferRealmProxyInterface {

    /**
     * Maps each of the eighteen model field names to the column index the Realm schema gave it.
     * The indices are resolved once per schema and then used by every accessor and by the native
     * insert paths. A column's index field, its addColumnDetails call, its FIELD_NAMES entry, its
     * schema property and its line in the copy method must therefore be added or removed together.
     */
    static final class LetterReferColumnInfo extends ColumnInfo {
        /**
         * Column indices are longs returned by addColumnDetails from a schema lookup. Accessors
         * must use these values and not a field's position in FIELD_NAMES, because nothing here
         * makes the two agree.
         */
        long idIndex;
        long letterCodeIndex;
        long letterTypeIndex;
        long ContactNameReceiverIndex;
        long ContactNameSenderIndex;
        long EmployeePositionIdReceiverIndex;
        long EmployeePositionIdSenderIndex;
        long LetterReferTypeNameIndex;
        long ReceiveDateStandardIndex;
        long ReceiverImageUrlIndex;
        long SenderImageUrlIndex;
        long RowNumberIndex;
        long ReferTextIndex;
        long IsConfidentialIndex;
        long IsReadIndex;
        long IsActionIndex;
        long HasSMSIndex;
        long FirstViewDateStandardIndex;

        LetterReferColumnInfo(OsSchemaInfo schemaInfo) {
            // The 18 given to the base class matches the eighteen addColumnDetails calls below.
            // Keep the two equal when columns change.
            super(18);
            // The object schema is looked up under the model name "LetterRefer", the same name
            // createExpectedObjectSchemaInfo builds. Each addColumnDetails call then finds one
            // property by its exact, case-sensitive name, so mixed casings such as id and
            // ContactNameReceiver must match the schema strings character for character.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LetterRefer");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.letterCodeIndex = addColumnDetails("letterCode", objectSchemaInfo);
            this.letterTypeIndex = addColumnDetails("letterType", objectSchemaInfo);
            this.ContactNameReceiverIndex = addColumnDetails("ContactNameReceiver", objectSchemaInfo);
            this.ContactNameSenderIndex = addColumnDetails("ContactNameSender", objectSchemaInfo);
            this.EmployeePositionIdReceiverIndex = addColumnDetails("EmployeePositionIdReceiver", objectSchemaInfo);
            this.EmployeePositionIdSenderIndex = addColumnDetails("EmployeePositionIdSender", objectSchemaInfo);
            this.LetterReferTypeNameIndex = addColumnDetails("LetterReferTypeName", objectSchemaInfo);
            this.ReceiveDateStandardIndex = addColumnDetails("ReceiveDateStandard", objectSchemaInfo);
            this.ReceiverImageUrlIndex = addColumnDetails("ReceiverImageUrl", objectSchemaInfo);
            this.SenderImageUrlIndex = addColumnDetails("SenderImageUrl", objectSchemaInfo);
            this.RowNumberIndex = addColumnDetails("RowNumber", objectSchemaInfo);
            this.ReferTextIndex = addColumnDetails("ReferText", objectSchemaInfo);
            this.IsConfidentialIndex = addColumnDetails("IsConfidential", objectSchemaInfo);
            this.IsReadIndex = addColumnDetails("IsRead", objectSchemaInfo);
            this.IsActionIndex = addColumnDetails("IsAction", objectSchemaInfo);
            this.HasSMSIndex = addColumnDetails("HasSMS", objectSchemaInfo);
            this.FirstViewDateStandardIndex = addColumnDetails("FirstViewDateStandard", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base constructor takes the mutability flag,
         * and copy(src, this) then fills all eighteen index fields, so the new instance starts
         * with exactly the source's indices.
         */
        LetterReferColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new ColumnInfo with the same indices and the requested mutability, built
         * through the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LetterReferColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from one LetterReferColumnInfo to another. Both arguments are
         * cast unchecked, so a ColumnInfo built for another model throws ClassCastException here.
         * Any index field left out of this list would keep the Java default of 0 in the copy and
         * point its accessors at column 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LetterReferColumnInfo src = (LetterReferColumnInfo) rawSrc;
            final LetterReferColumnInfo dst = (LetterReferColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.letterCodeIndex = src.letterCodeIndex;
            dst.letterTypeIndex = src.letterTypeIndex;
            dst.ContactNameReceiverIndex = src.ContactNameReceiverIndex;
            dst.ContactNameSenderIndex = src.ContactNameSenderIndex;
            dst.EmployeePositionIdReceiverIndex = src.EmployeePositionIdReceiverIndex;
            dst.EmployeePositionIdSenderIndex = src.EmployeePositionIdSenderIndex;
            dst.LetterReferTypeNameIndex = src.LetterReferTypeNameIndex;
            dst.ReceiveDateStandardIndex = src.ReceiveDateStandardIndex;
            dst.ReceiverImageUrlIndex = src.ReceiverImageUrlIndex;
            dst.SenderImageUrlIndex = src.SenderImageUrlIndex;
            dst.RowNumberIndex = src.RowNumberIndex;
            dst.ReferTextIndex = src.ReferTextIndex;
            dst.IsConfidentialIndex = src.IsConfidentialIndex;
            dst.IsReadIndex = src.IsReadIndex;
            dst.IsActionIndex = src.IsActionIndex;
            dst.HasSMSIndex = src.HasSMSIndex;
            dst.FirstViewDateStandardIndex = src.FirstViewDateStandardIndex;
        }
    }

    /**
     * Column indices used by every accessor. Only realm$injectObjectContext assigns this field,
     * taking the value from the object context.
     */
    private LetterReferColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing Row, the acceptDefaultValue flag and the excluded
     * fields. The field has no initializer and is assigned only in realm$injectObjectContext, so
     * it is null until that method runs. The constructor and every accessor dereference it.
     */
    private ProxyState<LetterRefer> proxyState;
    /**
     * Names of the eighteen persisted fields, in the same order as the schema builder, returned by
     * getFieldNames. The list is wrapped as unmodifiable so callers cannot change the shared
     * static list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("letterCode");
        fieldNames.add("letterType");
        fieldNames.add("ContactNameReceiver");
        fieldNames.add("ContactNameSender");
        fieldNames.add("EmployeePositionIdReceiver");
        fieldNames.add("EmployeePositionIdSender");
        fieldNames.add("LetterReferTypeName");
        fieldNames.add("ReceiveDateStandard");
        fieldNames.add("ReceiverImageUrl");
        fieldNames.add("SenderImageUrl");
        fieldNames.add("RowNumber");
        fieldNames.add("ReferText");
        fieldNames.add("IsConfidential");
        fieldNames.add("IsRead");
        fieldNames.add("IsAction");
        fieldNames.add("HasSMS");
        fieldNames.add("FirstViewDateStandard");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body dereferences proxyState, and only realm$injectObjectContext assigns that field.
     * That method must therefore already have run during superclass construction, or this line
     * throws NullPointerException. Once construction is marked finished, setters stop taking their
     * construction-time branch and write through the Row after checkIfValid.
     */
    LetterReferRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes the method idempotent. A second call keeps the first binding
        // instead of rebinding the proxy to whatever the shared object context holds at that
        // moment.
        if (this.proxyState != null) {
            return;
        }

        // The context supplies the Realm, row, column info and flags prepared by the code creating
        // this proxy. It must be filled before the proxy is constructed, because all of these
        // values are copied out here once and never refreshed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds a LetterReferColumnInfo. A context prepared for
        // another model fails here with ClassCastException.
        this.columnInfo = (LetterReferColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<LetterRefer>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether setter calls made while the proxy is still under construction
        // reach the row. The first branch of each realmSet$ method reads it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the id column of the bound row after the validity check. It returns null when the
     * column holds null, for example after realmSet$id(null), after a JSON null for "id", or after
     * insertOrUpdate wrote a null id. The String cast does nothing at run time, and the annotation
     * only silences the redundant-cast warning.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * The setter has two paths. While the proxy is under construction, the value is either dropped
     * (when acceptDefaultValue is false) or written straight to the table with true as the last
     * argument. After construction, the Realm is checked and the write goes through the Row with
     * no such flag. Every other setter in this class follows the same two paths on its own column
     * index.
     */
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, any value assigned during construction is discarded
            // and the column keeps whatever the new row already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction path reaches the Table through the Row and passes the row index
            // explicitly. It makes no checkIfValid call, unlike the path after construction.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Table-level setNull and setString here pass true as the last argument. The Row
                // setters used after construction do not take that argument, so writes made during
                // construction are told apart from ordinary ones.
                row.getTable().setNull(columnInfo.idIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.idIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Every write made after construction first calls checkIfValid, so a Realm that fails the
        // check throws before the row changes.
        proxyState.getRealm$realm().checkIfValid();
        // A null argument takes setNull and any other string takes setString. All seventeen string
        // columns are declared nullable in the schema, so null is accepted for each of them.
        // RowNumber is the exception.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$letterCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.letterCodeIndex);
    }

    /**
     * Both JSON readers route letterCode through this setter. A JSON null becomes a column null,
     * and an absent key leaves the column untouched.
     */
    public void realmSet$letterCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.letterCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.letterCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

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
     * copy and createDetachedCopy pass the source value here unchanged, so a null letterType stays
     * null in the copy instead of becoming an empty string.
     */
    public void realmSet$letterType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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
    public String realmGet$ContactNameReceiver() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ContactNameReceiverIndex);
    }

    /**
     * Only a null argument takes the setNull branch. An empty string is stored as an empty string,
     * so setting "" and later reading it returns "", not null.
     */
    public void realmSet$ContactNameReceiver(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ContactNameReceiverIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ContactNameReceiverIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ContactNameReceiverIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ContactNameReceiverIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$ContactNameSender() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ContactNameSenderIndex);
    }

    /**
     * Writes only ContactNameSenderIndex. Sender and receiver columns are set independently, and
     * no method in this class writes them together.
     */
    public void realmSet$ContactNameSender(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ContactNameSenderIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ContactNameSenderIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ContactNameSenderIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ContactNameSenderIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$EmployeePositionIdReceiver() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.EmployeePositionIdReceiverIndex);
    }

    /**
     * Takes a String like the other text fields. A caller holding a numeric value must convert it
     * first, because the column is STRING and no numeric overload exists.
     */
    public void realmSet$EmployeePositionIdReceiver(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.EmployeePositionIdReceiverIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.EmployeePositionIdReceiverIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.EmployeePositionIdReceiverIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.EmployeePositionIdReceiverIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$EmployeePositionIdSender() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.EmployeePositionIdSenderIndex);
    }

    /**
     * Same two-path write as the other string setters. The construction branch writes through
     * row.getTable() with the row's index, and the later branch writes through the Row itself.
     */
    public void realmSet$EmployeePositionIdSender(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.EmployeePositionIdSenderIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.EmployeePositionIdSenderIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.EmployeePositionIdSenderIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.EmployeePositionIdSenderIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$LetterReferTypeName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.LetterReferTypeNameIndex);
    }

    /**
     * A JSON null for "LetterReferTypeName" reaches this setter as null and stores a null column
     * in both JSON readers.
     */
    public void realmSet$LetterReferTypeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LetterReferTypeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.LetterReferTypeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LetterReferTypeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.LetterReferTypeNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$ReceiveDateStandard() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ReceiveDateStandardIndex);
    }

    /**
     * Accepts any text, including values that are not dates. No check is made here, and the column
     * type is STRING.
     */
    public void realmSet$ReceiveDateStandard(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ReceiveDateStandardIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ReceiveDateStandardIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ReceiveDateStandardIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ReceiveDateStandardIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$ReceiverImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ReceiverImageUrlIndex);
    }

    /**
     * Like every string setter, null clears the column and any other value, including an empty
     * string, is stored verbatim.
     */
    public void realmSet$ReceiverImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ReceiverImageUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ReceiverImageUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ReceiverImageUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ReceiverImageUrlIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$SenderImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.SenderImageUrlIndex);
    }

    /**
     * Written by copy, createOrUpdateUsingJsonObject and createUsingJsonStream through this
     * setter. insert and insertOrUpdate bypass it and write the column natively.
     */
    public void realmSet$SenderImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.SenderImageUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.SenderImageUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.SenderImageUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.SenderImageUrlIndex, value);
        }
    }

    /**
     * Realm keeps integers as 64-bit values, and the int cast keeps only the low 32 bits, so a
     * stored 4294967297 would read back as 1. Values written through realmSet$RowNumber are ints
     * and come back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$RowNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.RowNumberIndex);
    }

    /**
     * There is no null branch because the parameter is a primitive int and the schema marks this
     * column required. Both JSON readers throw on a JSON null for RowNumber before reaching this
     * setter.
     */
    public void realmSet$RowNumber(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The int widens to long for setLong, keeping its sign: -1 is stored as -1L and read
            // back as -1.
            row.getTable().setLong(columnInfo.RowNumberIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.RowNumberIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$ReferText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ReferTextIndex);
    }

    /**
     * Same null handling as the other string setters. insert writes nothing to this column for a
     * null value, while insertOrUpdate writes an explicit null.
     */
    public void realmSet$ReferText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ReferTextIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ReferTextIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ReferTextIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ReferTextIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$IsConfidential() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.IsConfidentialIndex);
    }

    /**
     * Stores the text as given. The proxy does not restrict it to any set of values, so "1",
     * "true" and "" are all kept as they are.
     */
    public void realmSet$IsConfidential(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.IsConfidentialIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.IsConfidentialIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.IsConfidentialIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.IsConfidentialIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$IsRead() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.IsReadIndex);
    }

    /**
     * Accepts any text or null. Both JSON readers call this with the raw string from the source.
     */
    public void realmSet$IsRead(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.IsReadIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.IsReadIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.IsReadIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.IsReadIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$IsAction() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.IsActionIndex);
    }

    /**
     * Writes IsActionIndex through the same construction and post-construction paths as every
     * other string setter.
     */
    public void realmSet$IsAction(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.IsActionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.IsActionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.IsActionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.IsActionIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$HasSMS() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.HasSMSIndex);
    }

    /**
     * null clears the column and any other text is stored as given.
     */
    public void realmSet$HasSMS(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.HasSMSIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.HasSMSIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.HasSMSIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.HasSMSIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$FirstViewDateStandard() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.FirstViewDateStandardIndex);
    }

    /**
     * Same two-path write as the other setters. Any new column's setter must copy both branches,
     * or it would misbehave either during construction or afterwards.
     */
    public void realmSet$FirstViewDateStandard(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.FirstViewDateStandardIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.FirstViewDateStandardIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.FirstViewDateStandardIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.FirstViewDateStandardIndex, value);
        }
    }

    /**
     * Built once when the class loads, by createExpectedObjectSchemaInfo, and returned unchanged
     * by getExpectedObjectSchemaInfo. It does not depend on FIELD_NAMES, so the order of the
     * static initializers does not matter here.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Declares the eighteen persisted properties in FIELD_NAMES order: seventeen STRING and one
     * INTEGER. In every call the three booleans, primary key, indexed and required, are false
     * except the required flag of RowNumber. So no property is a primary key or indexed, and
     * RowNumber is the only column that cannot hold null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LetterRefer");
        builder.addPersistedProperty("id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("letterCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("letterType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ContactNameReceiver", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ContactNameSender", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("EmployeePositionIdReceiver", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("EmployeePositionIdSender", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("LetterReferTypeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ReceiveDateStandard", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ReceiverImageUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("SenderImageUrl", RealmFieldType.STRING, false, false, false);
        // INTEGER with the required flag set. This is why both JSON readers reject a null
        // RowNumber instead of storing it, and why its setter has no null branch.
        builder.addPersistedProperty("RowNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("ReferText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("IsConfidential", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("IsRead", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("IsAction", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("HasSMS", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("FirstViewDateStandard", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, not a fresh one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds the name-to-index map for the given schema. The schema must contain an object named
     * LetterRefer, because the constructor looks it up by that name before resolving columns.
     */
    public static LetterReferColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LetterReferColumnInfo(schemaInfo);
    }

    /**
     * Returns the unmodifiable static list, so callers cannot add or remove names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed LetterRefer row first and then applies each key found in the JSON.
     * Absent keys leave the column as created, keys with a JSON null store null, and other values
     * go through getString or getInt. Because a row is created before any field is read, this must
     * run inside a write transaction like any Realm object creation. Each call creates a new row.
     */
    public static LetterRefer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The empty exclude list means no field is held back when the object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        LetterRefer obj = realm.createObjectInternal(LetterRefer.class, true, excludeFields);
        // Writes go through the proxy interface, so each value takes the setter's
        // post-construction path: checkIfValid, then a Row write.
        final LetterReferRealmProxyInterface objProxy = (LetterReferRealmProxyInterface) obj;
        // Each key goes through has, then isNull, then a typed getter. For example, {"id": null}
        // clears id, {} leaves it untouched, and {"id": "A1"} stores "A1".
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("letterCode")) {
            if (json.isNull("letterCode")) {
                objProxy.realmSet$letterCode(null);
            } else {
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
        if (json.has("ContactNameReceiver")) {
            if (json.isNull("ContactNameReceiver")) {
                objProxy.realmSet$ContactNameReceiver(null);
            } else {
                objProxy.realmSet$ContactNameReceiver((String) json.getString("ContactNameReceiver"));
            }
        }
        if (json.has("ContactNameSender")) {
            if (json.isNull("ContactNameSender")) {
                objProxy.realmSet$ContactNameSender(null);
            } else {
                objProxy.realmSet$ContactNameSender((String) json.getString("ContactNameSender"));
            }
        }
        if (json.has("EmployeePositionIdReceiver")) {
            if (json.isNull("EmployeePositionIdReceiver")) {
                objProxy.realmSet$EmployeePositionIdReceiver(null);
            } else {
                objProxy.realmSet$EmployeePositionIdReceiver((String) json.getString("EmployeePositionIdReceiver"));
            }
        }
        if (json.has("EmployeePositionIdSender")) {
            if (json.isNull("EmployeePositionIdSender")) {
                objProxy.realmSet$EmployeePositionIdSender(null);
            } else {
                objProxy.realmSet$EmployeePositionIdSender((String) json.getString("EmployeePositionIdSender"));
            }
        }
        if (json.has("LetterReferTypeName")) {
            if (json.isNull("LetterReferTypeName")) {
                objProxy.realmSet$LetterReferTypeName(null);
            } else {
                objProxy.realmSet$LetterReferTypeName((String) json.getString("LetterReferTypeName"));
            }
        }
        if (json.has("ReceiveDateStandard")) {
            if (json.isNull("ReceiveDateStandard")) {
                objProxy.realmSet$ReceiveDateStandard(null);
            } else {
                objProxy.realmSet$ReceiveDateStandard((String) json.getString("ReceiveDateStandard"));
            }
        }
        if (json.has("ReceiverImageUrl")) {
            if (json.isNull("ReceiverImageUrl")) {
                objProxy.realmSet$ReceiverImageUrl(null);
            } else {
                objProxy.realmSet$ReceiverImageUrl((String) json.getString("ReceiverImageUrl"));
            }
        }
        if (json.has("SenderImageUrl")) {
            if (json.isNull("SenderImageUrl")) {
                objProxy.realmSet$SenderImageUrl(null);
            } else {
                objProxy.realmSet$SenderImageUrl((String) json.getString("SenderImageUrl"));
            }
        }
        // RowNumber is the only key whose JSON null throws. The row created above already exists
        // when the IllegalArgumentException is raised, so it stays in the open transaction unless
        // the caller cancels it.
        if (json.has("RowNumber")) {
            if (json.isNull("RowNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'RowNumber' to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as an int. The cast
                // adds nothing because getInt already returns an int.
                objProxy.realmSet$RowNumber((int) json.getInt("RowNumber"));
            }
        }
        if (json.has("ReferText")) {
            if (json.isNull("ReferText")) {
                objProxy.realmSet$ReferText(null);
            } else {
                objProxy.realmSet$ReferText((String) json.getString("ReferText"));
            }
        }
        if (json.has("IsConfidential")) {
            if (json.isNull("IsConfidential")) {
                objProxy.realmSet$IsConfidential(null);
            } else {
                objProxy.realmSet$IsConfidential((String) json.getString("IsConfidential"));
            }
        }
        if (json.has("IsRead")) {
            if (json.isNull("IsRead")) {
                objProxy.realmSet$IsRead(null);
            } else {
                objProxy.realmSet$IsRead((String) json.getString("IsRead"));
            }
        }
        if (json.has("IsAction")) {
            if (json.isNull("IsAction")) {
                objProxy.realmSet$IsAction(null);
            } else {
                objProxy.realmSet$IsAction((String) json.getString("IsAction"));
            }
        }
        if (json.has("HasSMS")) {
            if (json.isNull("HasSMS")) {
                objProxy.realmSet$HasSMS(null);
            } else {
                objProxy.realmSet$HasSMS((String) json.getString("HasSMS"));
            }
        }
        if (json.has("FirstViewDateStandard")) {
            if (json.isNull("FirstViewDateStandard")) {
                objProxy.realmSet$FirstViewDateStandard(null);
            } else {
                objProxy.realmSet$FirstViewDateStandard((String) json.getString("FirstViewDateStandard"));
            }
        }
        // Returns the managed object created at the start, not the JSON source. All field writes
        // above already went straight to its row.
        return obj;
    }

    @TargetApi(11)
    public static LetterRefer createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain LetterRefer, not a proxy. Its fields stay in memory until copyToRealm at the
        // end.
        LetterRefer obj = new LetterRefer();
        final LetterReferRealmProxyInterface objProxy = (LetterReferRealmProxyInterface) obj;
        // Expects the reader to be positioned at the start of one JSON object. beginObject throws
        // if the next token is anything else, for example an array.
        reader.beginObject();
        // Pairs are handled in whatever order the stream gives them. A repeated key is applied
        // again, so the last occurrence wins: {"id":"a","id":"b"} leaves id as "b".
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null value must still be consumed with skipValue. Without that, the next
                // nextName call would meet the null token instead of a name and throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    // nextString accepts string and number tokens, so a numeric id such as 7 is
                    // stored as "7". A boolean or nested value for this key throws instead.
                    objProxy.realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("letterCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$letterCode(null);
                } else {
                    objProxy.realmSet$letterCode((String) reader.nextString());
                }
            } else if (name.equals("letterType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$letterType(null);
                } else {
                    objProxy.realmSet$letterType((String) reader.nextString());
                }
            } else if (name.equals("ContactNameReceiver")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ContactNameReceiver(null);
                } else {
                    objProxy.realmSet$ContactNameReceiver((String) reader.nextString());
                }
            } else if (name.equals("ContactNameSender")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ContactNameSender(null);
                } else {
                    objProxy.realmSet$ContactNameSender((String) reader.nextString());
                }
            } else if (name.equals("EmployeePositionIdReceiver")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$EmployeePositionIdReceiver(null);
                } else {
                    objProxy.realmSet$EmployeePositionIdReceiver((String) reader.nextString());
                }
            } else if (name.equals("EmployeePositionIdSender")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$EmployeePositionIdSender(null);
                } else {
                    objProxy.realmSet$EmployeePositionIdSender((String) reader.nextString());
                }
            } else if (name.equals("LetterReferTypeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$LetterReferTypeName(null);
                } else {
                    objProxy.realmSet$LetterReferTypeName((String) reader.nextString());
                }
            } else if (name.equals("ReceiveDateStandard")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ReceiveDateStandard(null);
                } else {
                    objProxy.realmSet$ReceiveDateStandard((String) reader.nextString());
                }
            } else if (name.equals("ReceiverImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ReceiverImageUrl(null);
                } else {
                    objProxy.realmSet$ReceiverImageUrl((String) reader.nextString());
                }
            } else if (name.equals("SenderImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$SenderImageUrl(null);
                } else {
                    objProxy.realmSet$SenderImageUrl((String) reader.nextString());
                }
            } else if (name.equals("RowNumber")) {
                // The null check comes before nextInt, so a JSON null is reported as this
                // IllegalArgumentException rather than as a type error from the reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the throw, but the exception ends the
                    // whole parse. Nothing has been written to the Realm yet at this point.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'RowNumber' to null.");
                } else {
                    // nextInt throws NumberFormatException when the token cannot be read exactly
                    // as an int, for example 2.5 or 3000000000.
                    objProxy.realmSet$RowNumber((int) reader.nextInt());
                }
            } else if (name.equals("ReferText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ReferText(null);
                } else {
                    objProxy.realmSet$ReferText((String) reader.nextString());
                }
            } else if (name.equals("IsConfidential")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$IsConfidential(null);
                } else {
                    objProxy.realmSet$IsConfidential((String) reader.nextString());
                }
            } else if (name.equals("IsRead")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$IsRead(null);
                } else {
                    objProxy.realmSet$IsRead((String) reader.nextString());
                }
            } else if (name.equals("IsAction")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$IsAction(null);
                } else {
                    objProxy.realmSet$IsAction((String) reader.nextString());
                }
            } else if (name.equals("HasSMS")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$HasSMS(null);
                } else {
                    objProxy.realmSet$HasSMS((String) reader.nextString());
                }
            } else if (name.equals("FirstViewDateStandard")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$FirstViewDateStandard(null);
                } else {
                    objProxy.realmSet$FirstViewDateStandard((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, including any nested object or array, so extra
                // fields in the input do not stop parsing.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace, leaving the reader just after this object for a
        // caller that reads several objects in a row.
        reader.endObject();
        // copyToRealm persists the parsed object and returns the managed copy. The local obj stays
        // unmanaged and is not returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the same object when a Realm at the same path already manages it. It throws for an
     * object managed by a Realm on another thread. Otherwise it returns a copy already in the
     * cache, or makes a new copy and passes the update flag on to copy.
     */
    public static LetterRefer copyOrUpdate(Realm realm, LetterRefer object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose ProxyState has no Realm is handled like an unmanaged object and falls
            // through to the cache lookup and copy.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from the same file but
                // another thread's Realm throws rather than being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Equal paths mean the same Realm file, so the object is returned as is, with no
                // copy and no cache entry.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already copied in this operation to their managed copies.
        // An object reached twice is therefore copied once, and the same managed instance is
        // returned both times.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LetterRefer) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row and copies all eighteen fields through the source's getters. Those
     * getters work both for unmanaged objects and for proxies, so the source can be either.
     */
    public static LetterRefer copy(Realm realm, LetterRefer newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LetterRefer) cachedRealmObject;
        } else {
            // rejectDefaultValue = false to retrieve all fields of source object.
            final List<String> excludeFields = Collections.<String> emptyList();
            LetterRefer realmObject = realm.createObjectInternal(LetterRefer.class, false, excludeFields);
            // The copy is registered in the cache before any field is copied, so a repeated lookup
            // of the same source during this operation finds this copy instead of creating another
            // row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            final LetterReferRealmProxyInterface realmObjectSource = (LetterReferRealmProxyInterface) newObject;
            final LetterReferRealmProxyInterface realmObjectCopy = (LetterReferRealmProxyInterface) realmObject;
            // Values move getter to setter one field at a time. The target was fully constructed
            // by createObjectInternal, so each setter takes its post-construction path:
            // checkIfValid, then a Row write.
            realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
            realmObjectCopy.realmSet$letterCode(realmObjectSource.realmGet$letterCode());
            realmObjectCopy.realmSet$letterType(realmObjectSource.realmGet$letterType());
            realmObjectCopy.realmSet$ContactNameReceiver(realmObjectSource.realmGet$ContactNameReceiver());
            realmObjectCopy.realmSet$ContactNameSender(realmObjectSource.realmGet$ContactNameSender());
            realmObjectCopy.realmSet$EmployeePositionIdReceiver(realmObjectSource.realmGet$EmployeePositionIdReceiver());
            realmObjectCopy.realmSet$EmployeePositionIdSender(realmObjectSource.realmGet$EmployeePositionIdSender());
            realmObjectCopy.realmSet$LetterReferTypeName(realmObjectSource.realmGet$LetterReferTypeName());
            realmObjectCopy.realmSet$ReceiveDateStandard(realmObjectSource.realmGet$ReceiveDateStandard());
            realmObjectCopy.realmSet$ReceiverImageUrl(realmObjectSource.realmGet$ReceiverImageUrl());
            realmObjectCopy.realmSet$SenderImageUrl(realmObjectSource.realmGet$SenderImageUrl());
            // RowNumber copies as a primitive, so an unset source value arrives as 0, never as
            // null.
            realmObjectCopy.realmSet$RowNumber(realmObjectSource.realmGet$RowNumber());
            realmObjectCopy.realmSet$ReferText(realmObjectSource.realmGet$ReferText());
            realmObjectCopy.realmSet$IsConfidential(realmObjectSource.realmGet$IsConfidential());
            realmObjectCopy.realmSet$IsRead(realmObjectSource.realmGet$IsRead());
            realmObjectCopy.realmSet$IsAction(realmObjectSource.realmGet$IsAction());
            realmObjectCopy.realmSet$HasSMS(realmObjectSource.realmGet$HasSMS());
            realmObjectCopy.realmSet$FirstViewDateStandard(realmObjectSource.realmGet$FirstViewDateStandard());
            // Returns the managed copy. The source object is left unchanged and is still
            // unmanaged.
            return realmObject;
        }
    }

    /**
     * Writes one row with native table setters instead of going through proxy setters. For an
     * object already managed at this Realm's path, it returns that object's existing row index.
     * Otherwise it creates one new row, records it in the cache, and writes only the non-null
     * strings plus RowNumber, leaving null fields' columns as the new row starts them.
     */
    public static long insert(Realm realm, LetterRefer object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table and column info come from the caller's Realm, not from the object, so the same
        // code serves unmanaged objects and proxies from other Realms.
        Table table = realm.getTable(LetterRefer.class);
        // The native pointer is read once and reused for every column write below.
        long tableNativePtr = table.getNativePtr();
        LetterReferColumnInfo columnInfo = (LetterReferColumnInfo) realm.getSchema().getColumnInfo(LetterRefer.class);
        // Each call creates a new row. No lookup for an existing matching row is made, since the
        // schema has no primary key.
        long rowIndex = OsObject.createRow(table);
        // The row index is cached under the source object before any column is written. The
        // iterator overload checks this cache to skip objects already inserted.
        cache.put(object, rowIndex);
        String realmGet$id = ((LetterReferRealmProxyInterface)object).realmGet$id();
        if (realmGet$id != null) {
            // The native setters pass false as their last argument, where the construction-time
            // setters pass true.
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
        }
        String realmGet$letterCode = ((LetterReferRealmProxyInterface)object).realmGet$letterCode();
        if (realmGet$letterCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
        }
        String realmGet$letterType = ((LetterReferRealmProxyInterface)object).realmGet$letterType();
        if (realmGet$letterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
        }
        String realmGet$ContactNameReceiver = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameReceiver();
        if (realmGet$ContactNameReceiver != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ContactNameReceiverIndex, rowIndex, realmGet$ContactNameReceiver, false);
        }
        String realmGet$ContactNameSender = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameSender();
        if (realmGet$ContactNameSender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ContactNameSenderIndex, rowIndex, realmGet$ContactNameSender, false);
        }
        String realmGet$EmployeePositionIdReceiver = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdReceiver();
        if (realmGet$EmployeePositionIdReceiver != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdReceiverIndex, rowIndex, realmGet$EmployeePositionIdReceiver, false);
        }
        String realmGet$EmployeePositionIdSender = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdSender();
        if (realmGet$EmployeePositionIdSender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdSenderIndex, rowIndex, realmGet$EmployeePositionIdSender, false);
        }
        String realmGet$LetterReferTypeName = ((LetterReferRealmProxyInterface)object).realmGet$LetterReferTypeName();
        if (realmGet$LetterReferTypeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LetterReferTypeNameIndex, rowIndex, realmGet$LetterReferTypeName, false);
        }
        String realmGet$ReceiveDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$ReceiveDateStandard();
        if (realmGet$ReceiveDateStandard != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ReceiveDateStandardIndex, rowIndex, realmGet$ReceiveDateStandard, false);
        }
        String realmGet$ReceiverImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$ReceiverImageUrl();
        if (realmGet$ReceiverImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ReceiverImageUrlIndex, rowIndex, realmGet$ReceiverImageUrl, false);
        }
        String realmGet$SenderImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$SenderImageUrl();
        if (realmGet$SenderImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.SenderImageUrlIndex, rowIndex, realmGet$SenderImageUrl, false);
        }
        // There is no null check because the getter returns a primitive int, so RowNumber is
        // always written, 0 included.
        Table.nativeSetLong(tableNativePtr, columnInfo.RowNumberIndex, rowIndex, ((LetterReferRealmProxyInterface)object).realmGet$RowNumber(), false);
        String realmGet$ReferText = ((LetterReferRealmProxyInterface)object).realmGet$ReferText();
        if (realmGet$ReferText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ReferTextIndex, rowIndex, realmGet$ReferText, false);
        }
        String realmGet$IsConfidential = ((LetterReferRealmProxyInterface)object).realmGet$IsConfidential();
        if (realmGet$IsConfidential != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.IsConfidentialIndex, rowIndex, realmGet$IsConfidential, false);
        }
        String realmGet$IsRead = ((LetterReferRealmProxyInterface)object).realmGet$IsRead();
        if (realmGet$IsRead != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.IsReadIndex, rowIndex, realmGet$IsRead, false);
        }
        String realmGet$IsAction = ((LetterReferRealmProxyInterface)object).realmGet$IsAction();
        if (realmGet$IsAction != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.IsActionIndex, rowIndex, realmGet$IsAction, false);
        }
        String realmGet$HasSMS = ((LetterReferRealmProxyInterface)object).realmGet$HasSMS();
        if (realmGet$HasSMS != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.HasSMSIndex, rowIndex, realmGet$HasSMS, false);
        }
        String realmGet$FirstViewDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$FirstViewDateStandard();
        if (realmGet$FirstViewDateStandard != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FirstViewDateStandardIndex, rowIndex, realmGet$FirstViewDateStandard, false);
        }
        // Returns the index of the newly created row. The same value is also in the cache.
        return rowIndex;
    }

    /**
     * Applies the single-object insert logic to each element, fetching table, native pointer and
     * column info once for the batch. Objects already in the cache are skipped, so an object that
     * appears twice in the iterator, or was inserted earlier with the same cache, produces only
     * one row. Nothing is returned, and callers read row indices from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LetterRefer.class);
        long tableNativePtr = table.getNativePtr();
        LetterReferColumnInfo columnInfo = (LetterReferColumnInfo) realm.getSchema().getColumnInfo(LetterRefer.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            // The cast to RealmModel is the only check at this point. A non-LetterRefer element
            // fails at the first LetterReferRealmProxyInterface cast below.
            object = (RealmModel) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object at the same path is not rewritten. Its existing row index goes
                // into the cache and the loop moves to the next element.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // A new row is created for every object not found in the cache, and its index is
                // cached before any field is written.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$id = ((LetterReferRealmProxyInterface)object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
                }
                String realmGet$letterCode = ((LetterReferRealmProxyInterface)object).realmGet$letterCode();
                if (realmGet$letterCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
                }
                String realmGet$letterType = ((LetterReferRealmProxyInterface)object).realmGet$letterType();
                if (realmGet$letterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
                }
                String realmGet$ContactNameReceiver = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameReceiver();
                if (realmGet$ContactNameReceiver != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ContactNameReceiverIndex, rowIndex, realmGet$ContactNameReceiver, false);
                }
                String realmGet$ContactNameSender = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameSender();
                if (realmGet$ContactNameSender != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ContactNameSenderIndex, rowIndex, realmGet$ContactNameSender, false);
                }
                String realmGet$EmployeePositionIdReceiver = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdReceiver();
                if (realmGet$EmployeePositionIdReceiver != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdReceiverIndex, rowIndex, realmGet$EmployeePositionIdReceiver, false);
                }
                String realmGet$EmployeePositionIdSender = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdSender();
                if (realmGet$EmployeePositionIdSender != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdSenderIndex, rowIndex, realmGet$EmployeePositionIdSender, false);
                }
                String realmGet$LetterReferTypeName = ((LetterReferRealmProxyInterface)object).realmGet$LetterReferTypeName();
                if (realmGet$LetterReferTypeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LetterReferTypeNameIndex, rowIndex, realmGet$LetterReferTypeName, false);
                }
                String realmGet$ReceiveDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$ReceiveDateStandard();
                if (realmGet$ReceiveDateStandard != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ReceiveDateStandardIndex, rowIndex, realmGet$ReceiveDateStandard, false);
                }
                String realmGet$ReceiverImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$ReceiverImageUrl();
                if (realmGet$ReceiverImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ReceiverImageUrlIndex, rowIndex, realmGet$ReceiverImageUrl, false);
                }
                String realmGet$SenderImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$SenderImageUrl();
                if (realmGet$SenderImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.SenderImageUrlIndex, rowIndex, realmGet$SenderImageUrl, false);
                }
                // RowNumber is written for every inserted object, even when it is 0.
                Table.nativeSetLong(tableNativePtr, columnInfo.RowNumberIndex, rowIndex, ((LetterReferRealmProxyInterface)object).realmGet$RowNumber(), false);
                String realmGet$ReferText = ((LetterReferRealmProxyInterface)object).realmGet$ReferText();
                if (realmGet$ReferText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ReferTextIndex, rowIndex, realmGet$ReferText, false);
                }
                String realmGet$IsConfidential = ((LetterReferRealmProxyInterface)object).realmGet$IsConfidential();
                if (realmGet$IsConfidential != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.IsConfidentialIndex, rowIndex, realmGet$IsConfidential, false);
                }
                String realmGet$IsRead = ((LetterReferRealmProxyInterface)object).realmGet$IsRead();
                if (realmGet$IsRead != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.IsReadIndex, rowIndex, realmGet$IsRead, false);
                }
                String realmGet$IsAction = ((LetterReferRealmProxyInterface)object).realmGet$IsAction();
                if (realmGet$IsAction != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.IsActionIndex, rowIndex, realmGet$IsAction, false);
                }
                String realmGet$HasSMS = ((LetterReferRealmProxyInterface)object).realmGet$HasSMS();
                if (realmGet$HasSMS != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.HasSMSIndex, rowIndex, realmGet$HasSMS, false);
                }
                String realmGet$FirstViewDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$FirstViewDateStandard();
                if (realmGet$FirstViewDateStandard != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FirstViewDateStandardIndex, rowIndex, realmGet$FirstViewDateStandard, false);
                }
            }
        }
    }

    /**
     * Same flow as insert, except that every null string field gets an explicit nativeSetNull
     * instead of being skipped. No existing row is searched for: any object not already managed at
     * this path gets a new row from OsObject.createRow.
     */
    public static long insertOrUpdate(Realm realm, LetterRefer object, Map<RealmModel,Long> cache) {
        // An object already managed at this path returns its own row index without being rewritten
        // and without a cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LetterRefer.class);
        long tableNativePtr = table.getNativePtr();
        LetterReferColumnInfo columnInfo = (LetterReferColumnInfo) realm.getSchema().getColumnInfo(LetterRefer.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$id = ((LetterReferRealmProxyInterface)object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
        } else {
            // An explicit null write. insert leaves this column untouched when the value is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
        }
        String realmGet$letterCode = ((LetterReferRealmProxyInterface)object).realmGet$letterCode();
        if (realmGet$letterCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, false);
        }
        String realmGet$letterType = ((LetterReferRealmProxyInterface)object).realmGet$letterType();
        if (realmGet$letterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, false);
        }
        String realmGet$ContactNameReceiver = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameReceiver();
        if (realmGet$ContactNameReceiver != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ContactNameReceiverIndex, rowIndex, realmGet$ContactNameReceiver, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ContactNameReceiverIndex, rowIndex, false);
        }
        String realmGet$ContactNameSender = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameSender();
        if (realmGet$ContactNameSender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ContactNameSenderIndex, rowIndex, realmGet$ContactNameSender, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ContactNameSenderIndex, rowIndex, false);
        }
        String realmGet$EmployeePositionIdReceiver = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdReceiver();
        if (realmGet$EmployeePositionIdReceiver != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdReceiverIndex, rowIndex, realmGet$EmployeePositionIdReceiver, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.EmployeePositionIdReceiverIndex, rowIndex, false);
        }
        String realmGet$EmployeePositionIdSender = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdSender();
        if (realmGet$EmployeePositionIdSender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdSenderIndex, rowIndex, realmGet$EmployeePositionIdSender, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.EmployeePositionIdSenderIndex, rowIndex, false);
        }
        String realmGet$LetterReferTypeName = ((LetterReferRealmProxyInterface)object).realmGet$LetterReferTypeName();
        if (realmGet$LetterReferTypeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LetterReferTypeNameIndex, rowIndex, realmGet$LetterReferTypeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LetterReferTypeNameIndex, rowIndex, false);
        }
        String realmGet$ReceiveDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$ReceiveDateStandard();
        if (realmGet$ReceiveDateStandard != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ReceiveDateStandardIndex, rowIndex, realmGet$ReceiveDateStandard, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ReceiveDateStandardIndex, rowIndex, false);
        }
        String realmGet$ReceiverImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$ReceiverImageUrl();
        if (realmGet$ReceiverImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ReceiverImageUrlIndex, rowIndex, realmGet$ReceiverImageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ReceiverImageUrlIndex, rowIndex, false);
        }
        String realmGet$SenderImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$SenderImageUrl();
        if (realmGet$SenderImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.SenderImageUrlIndex, rowIndex, realmGet$SenderImageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.SenderImageUrlIndex, rowIndex, false);
        }
        // RowNumber has no null branch because it is a primitive int, so this write is identical
        // to the one in insert.
        Table.nativeSetLong(tableNativePtr, columnInfo.RowNumberIndex, rowIndex, ((LetterReferRealmProxyInterface)object).realmGet$RowNumber(), false);
        String realmGet$ReferText = ((LetterReferRealmProxyInterface)object).realmGet$ReferText();
        if (realmGet$ReferText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ReferTextIndex, rowIndex, realmGet$ReferText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ReferTextIndex, rowIndex, false);
        }
        String realmGet$IsConfidential = ((LetterReferRealmProxyInterface)object).realmGet$IsConfidential();
        if (realmGet$IsConfidential != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.IsConfidentialIndex, rowIndex, realmGet$IsConfidential, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.IsConfidentialIndex, rowIndex, false);
        }
        String realmGet$IsRead = ((LetterReferRealmProxyInterface)object).realmGet$IsRead();
        if (realmGet$IsRead != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.IsReadIndex, rowIndex, realmGet$IsRead, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.IsReadIndex, rowIndex, false);
        }
        String realmGet$IsAction = ((LetterReferRealmProxyInterface)object).realmGet$IsAction();
        if (realmGet$IsAction != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.IsActionIndex, rowIndex, realmGet$IsAction, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.IsActionIndex, rowIndex, false);
        }
        String realmGet$HasSMS = ((LetterReferRealmProxyInterface)object).realmGet$HasSMS();
        if (realmGet$HasSMS != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.HasSMSIndex, rowIndex, realmGet$HasSMS, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.HasSMSIndex, rowIndex, false);
        }
        String realmGet$FirstViewDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$FirstViewDateStandard();
        if (realmGet$FirstViewDateStandard != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FirstViewDateStandardIndex, rowIndex, realmGet$FirstViewDateStandard, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.FirstViewDateStandardIndex, rowIndex, false);
        }
        // Returns the new row's index, which was also stored in the cache above.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It skips objects already in the cache, records managed
     * same-path objects under their existing row index, and writes every column of each remaining
     * object, nulls included, into a new row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LetterRefer.class);
        long tableNativePtr = table.getNativePtr();
        LetterReferColumnInfo columnInfo = (LetterReferColumnInfo) realm.getSchema().getColumnInfo(LetterRefer.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            if(!cache.containsKey(object)) {
                // Checked only for objects not yet cached. A managed object seen a second time is
                // skipped by the containsKey test above.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each remaining object gets a new row, cached before its columns are written.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$id = ((LetterReferRealmProxyInterface)object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
                }
                String realmGet$letterCode = ((LetterReferRealmProxyInterface)object).realmGet$letterCode();
                if (realmGet$letterCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, false);
                }
                String realmGet$letterType = ((LetterReferRealmProxyInterface)object).realmGet$letterType();
                if (realmGet$letterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, false);
                }
                String realmGet$ContactNameReceiver = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameReceiver();
                if (realmGet$ContactNameReceiver != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ContactNameReceiverIndex, rowIndex, realmGet$ContactNameReceiver, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ContactNameReceiverIndex, rowIndex, false);
                }
                String realmGet$ContactNameSender = ((LetterReferRealmProxyInterface)object).realmGet$ContactNameSender();
                if (realmGet$ContactNameSender != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ContactNameSenderIndex, rowIndex, realmGet$ContactNameSender, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ContactNameSenderIndex, rowIndex, false);
                }
                String realmGet$EmployeePositionIdReceiver = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdReceiver();
                if (realmGet$EmployeePositionIdReceiver != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdReceiverIndex, rowIndex, realmGet$EmployeePositionIdReceiver, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.EmployeePositionIdReceiverIndex, rowIndex, false);
                }
                String realmGet$EmployeePositionIdSender = ((LetterReferRealmProxyInterface)object).realmGet$EmployeePositionIdSender();
                if (realmGet$EmployeePositionIdSender != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.EmployeePositionIdSenderIndex, rowIndex, realmGet$EmployeePositionIdSender, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.EmployeePositionIdSenderIndex, rowIndex, false);
                }
                String realmGet$LetterReferTypeName = ((LetterReferRealmProxyInterface)object).realmGet$LetterReferTypeName();
                if (realmGet$LetterReferTypeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LetterReferTypeNameIndex, rowIndex, realmGet$LetterReferTypeName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LetterReferTypeNameIndex, rowIndex, false);
                }
                String realmGet$ReceiveDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$ReceiveDateStandard();
                if (realmGet$ReceiveDateStandard != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ReceiveDateStandardIndex, rowIndex, realmGet$ReceiveDateStandard, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ReceiveDateStandardIndex, rowIndex, false);
                }
                String realmGet$ReceiverImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$ReceiverImageUrl();
                if (realmGet$ReceiverImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ReceiverImageUrlIndex, rowIndex, realmGet$ReceiverImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ReceiverImageUrlIndex, rowIndex, false);
                }
                String realmGet$SenderImageUrl = ((LetterReferRealmProxyInterface)object).realmGet$SenderImageUrl();
                if (realmGet$SenderImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.SenderImageUrlIndex, rowIndex, realmGet$SenderImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.SenderImageUrlIndex, rowIndex, false);
                }
                // RowNumber is written unconditionally, as in every other write path.
                Table.nativeSetLong(tableNativePtr, columnInfo.RowNumberIndex, rowIndex, ((LetterReferRealmProxyInterface)object).realmGet$RowNumber(), false);
                String realmGet$ReferText = ((LetterReferRealmProxyInterface)object).realmGet$ReferText();
                if (realmGet$ReferText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ReferTextIndex, rowIndex, realmGet$ReferText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ReferTextIndex, rowIndex, false);
                }
                String realmGet$IsConfidential = ((LetterReferRealmProxyInterface)object).realmGet$IsConfidential();
                if (realmGet$IsConfidential != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.IsConfidentialIndex, rowIndex, realmGet$IsConfidential, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.IsConfidentialIndex, rowIndex, false);
                }
                String realmGet$IsRead = ((LetterReferRealmProxyInterface)object).realmGet$IsRead();
                if (realmGet$IsRead != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.IsReadIndex, rowIndex, realmGet$IsRead, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.IsReadIndex, rowIndex, false);
                }
                String realmGet$IsAction = ((LetterReferRealmProxyInterface)object).realmGet$IsAction();
                if (realmGet$IsAction != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.IsActionIndex, rowIndex, realmGet$IsAction, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.IsActionIndex, rowIndex, false);
                }
                String realmGet$HasSMS = ((LetterReferRealmProxyInterface)object).realmGet$HasSMS();
                if (realmGet$HasSMS != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.HasSMSIndex, rowIndex, realmGet$HasSMS, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.HasSMSIndex, rowIndex, false);
                }
                String realmGet$FirstViewDateStandard = ((LetterReferRealmProxyInterface)object).realmGet$FirstViewDateStandard();
                if (realmGet$FirstViewDateStandard != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FirstViewDateStandardIndex, rowIndex, realmGet$FirstViewDateStandard, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.FirstViewDateStandardIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged LetterRefer holding the current values of a managed one. The cache
     * keeps, for each source, the smallest depth at which it was copied. Reaching it again at the
     * same or a greater depth returns the cached copy, while reaching it at a smaller depth
     * refills that copy and lowers minDepth. Example: first copied at depth 3 (minDepth 3), then
     * reached at depth 1: 1 < 3, so the fields are copied again and minDepth becomes 1. A later
     * visit at depth 4 returns the cached object.
     */
    public static LetterRefer createDetachedCopy(LetterRefer realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // The test is currentDepth > maxDepth, so depth equal to maxDepth is still copied: with
        // maxDepth 0, depth 0 is copied and depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LetterRefer unmanagedObject;
        if (cachedObject == null) {
            // A new unmanaged LetterRefer is registered in the cache at the current depth before
            // its fields are filled.
            unmanagedObject = new LetterRefer();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Equal depth counts as already done, so revisiting at the recorded minDepth returns
            // the cached object without reading the source again.
            if (currentDepth >= cachedObject.minDepth) {
                return (LetterRefer)cachedObject.object;
            }
            unmanagedObject = (LetterRefer)cachedObject.object;
            // The same unmanaged instance is reused and refilled, so every earlier reference to it
            // sees the newly copied values.
            cachedObject.minDepth = currentDepth;
        }
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$id(((LetterReferRealmProxyInterface) realmObject).realmGet$id());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$letterCode(((LetterReferRealmProxyInterface) realmObject).realmGet$letterCode());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$letterType(((LetterReferRealmProxyInterface) realmObject).realmGet$letterType());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$ContactNameReceiver(((LetterReferRealmProxyInterface) realmObject).realmGet$ContactNameReceiver());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$ContactNameSender(((LetterReferRealmProxyInterface) realmObject).realmGet$ContactNameSender());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$EmployeePositionIdReceiver(((LetterReferRealmProxyInterface) realmObject).realmGet$EmployeePositionIdReceiver());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$EmployeePositionIdSender(((LetterReferRealmProxyInterface) realmObject).realmGet$EmployeePositionIdSender());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$LetterReferTypeName(((LetterReferRealmProxyInterface) realmObject).realmGet$LetterReferTypeName());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$ReceiveDateStandard(((LetterReferRealmProxyInterface) realmObject).realmGet$ReceiveDateStandard());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$ReceiverImageUrl(((LetterReferRealmProxyInterface) realmObject).realmGet$ReceiverImageUrl());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$SenderImageUrl(((LetterReferRealmProxyInterface) realmObject).realmGet$SenderImageUrl());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$RowNumber(((LetterReferRealmProxyInterface) realmObject).realmGet$RowNumber());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$ReferText(((LetterReferRealmProxyInterface) realmObject).realmGet$ReferText());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$IsConfidential(((LetterReferRealmProxyInterface) realmObject).realmGet$IsConfidential());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$IsRead(((LetterReferRealmProxyInterface) realmObject).realmGet$IsRead());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$IsAction(((LetterReferRealmProxyInterface) realmObject).realmGet$IsAction());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$HasSMS(((LetterReferRealmProxyInterface) realmObject).realmGet$HasSMS());
        ((LetterReferRealmProxyInterface) unmanagedObject).realmSet$FirstViewDateStandard(((LetterReferRealmProxyInterface) realmObject).realmGet$FirstViewDateStandard());
        // Returns the plain copy. Later changes to the managed source do not reach it.
        return unmanagedObject;
    }

    /**
     * Produces text such as "LetterRefer =
     * proxy[{id:A1},{letterCode:null},...,{RowNumber:7},...]", with the fields in schema order.
     * Null strings print as the word null, and RowNumber prints as a number.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that an invalid object returns a fixed string instead of throwing from
        // the getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LetterRefer = proxy[");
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
        stringBuilder.append("{ContactNameReceiver:");
        stringBuilder.append(realmGet$ContactNameReceiver() != null ? realmGet$ContactNameReceiver() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ContactNameSender:");
        stringBuilder.append(realmGet$ContactNameSender() != null ? realmGet$ContactNameSender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EmployeePositionIdReceiver:");
        stringBuilder.append(realmGet$EmployeePositionIdReceiver() != null ? realmGet$EmployeePositionIdReceiver() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EmployeePositionIdSender:");
        stringBuilder.append(realmGet$EmployeePositionIdSender() != null ? realmGet$EmployeePositionIdSender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LetterReferTypeName:");
        stringBuilder.append(realmGet$LetterReferTypeName() != null ? realmGet$LetterReferTypeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReceiveDateStandard:");
        stringBuilder.append(realmGet$ReceiveDateStandard() != null ? realmGet$ReceiveDateStandard() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReceiverImageUrl:");
        stringBuilder.append(realmGet$ReceiverImageUrl() != null ? realmGet$ReceiverImageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SenderImageUrl:");
        stringBuilder.append(realmGet$SenderImageUrl() != null ? realmGet$SenderImageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RowNumber:");
        // Appended as an int, so the value prints as digits: 7 becomes "7", and 0 prints as "0"
        // rather than null.
        stringBuilder.append(realmGet$RowNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReferText:");
        stringBuilder.append(realmGet$ReferText() != null ? realmGet$ReferText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{IsConfidential:");
        stringBuilder.append(realmGet$IsConfidential() != null ? realmGet$IsConfidential() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{IsRead:");
        stringBuilder.append(realmGet$IsRead() != null ? realmGet$IsRead() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{IsAction:");
        stringBuilder.append(realmGet$IsAction() != null ? realmGet$IsAction() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{HasSMS:");
        stringBuilder.append(realmGet$HasSMS() != null ? realmGet$HasSMS() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{FirstViewDateStandard:");
        stringBuilder.append(realmGet$FirstViewDateStandard() != null ? realmGet$FirstViewDateStandard() : "null");
        stringBuilder.append("}");
        // The closing bracket follows the last field directly. Commas are appended only between
        // fields, so the output has no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the shared ProxyState, so static methods such as copyOrUpdate and insert can reach
     * another object's Realm and Row through RealmObjectProxy.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares: Realm path, table name and row index.
     * Starting from 17, each part is folded in as 31 * result + part, and a null path or table
     * name adds 0. The row index is reduced to 32 bits by XOR with its upper half: 5 stays 5,
     * while 4294967297 becomes 4294967297 ^ 1 = 4294967296, which casts to the int 0.
     */
    @Override
    public int hashCode() {
        // Reads the path through proxyState with no checkIfValid call. Unlike the accessors,
        // hashing does not check the Realm first.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The >>> 32 shift brings the high half down before the XOR, so both halves of the long
        // affect the int result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class and point at the same row index of the
     * same table in a Realm at the same path. Field values are never compared. An unmanaged
     * LetterRefer never equals a proxy, because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison rejects subclasses and plain LetterRefer objects even when
        // their field values match.
        if (o == null || getClass() != o.getClass()) return false;

        LetterReferRealmProxy aLetterRefer = (LetterReferRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLetterRefer.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, but a null path never equals a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLetterRefer.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table, matching the order in which
        // hashCode folds these values.
        if (proxyState.getRow$realm().getIndex() != aLetterRefer.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Internal table name for this model. The class_ prefix sets it apart from the model name
     * LetterRefer used in schema lookups.
     */
    public static String getTableName() {
        return "class_LetterRefer";
    }

}
