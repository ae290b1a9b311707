/*
 * Maps the LetterFollowUp model onto a Realm table with eight columns: a required int primary key
 * id, a required int done, and six nullable strings. Each proxy instance wraps one stored row. Its
 * getters validate the Realm and read a column through that row, and its setters write to it,
 * using column indices cached in a LetterFollowUpColumnInfo. Static helpers move data in and out
 * of storage: JSON objects and streams become rows, unmanaged objects are copied, inserted or
 * upserted by primary key, and managed rows are copied back out to plain objects. A proxy is only
 * built while the thread-local BaseRealm object context holds the Realm, row and column info;
 * realm$injectObjectContext reads that context, and callers clear it in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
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

import net.syvavia.automationapp.model.LetterFollowUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessors here go to the columns of one row instead of to Java fields. proxyState holds the
 * Realm, the row and the construction flags, and columnInfo holds the column indices every
 * accessor reads and writes.
 */
public class LetterFollowUpRealmProxy extends LetterFollowUp
    implements RealmObjectProxy, LetterFollowUpRealmProxyInterface {

    /**
     * Column indices for the LetterFollowUp table, looked up by property name in the schema at
     * runtime, so the accessors never depend on the physical column order.
     */
    static final class LetterFollowUpColumnInfo extends ColumnInfo {
        long idIndex;
        long letterCodeIndex;
        long letterTypeIndex;
        long senderNameIndex;
        long receiverNameIndex;
        long doneIndex;
        long receiverAvatarUrlIndex;
        long senderAvatarUrlIndex;

        LetterFollowUpColumnInfo(OsSchemaInfo schemaInfo) {
            // Eight is the number of columns registered below; a new persisted field needs a
            // matching addColumnDetails line here and a matching assignment in copy.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LetterFollowUp");
            // Each call finds the named property in the object schema and returns its column
            // index, which the accessors then use for every read and write.
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.letterCodeIndex = addColumnDetails("letterCode", objectSchemaInfo);
            this.letterTypeIndex = addColumnDetails("letterType", objectSchemaInfo);
            this.senderNameIndex = addColumnDetails("senderName", objectSchemaInfo);
            this.receiverNameIndex = addColumnDetails("receiverName", objectSchemaInfo);
            this.doneIndex = addColumnDetails("done", objectSchemaInfo);
            this.receiverAvatarUrlIndex = addColumnDetails("receiverAvatarUrl", objectSchemaInfo);
            this.senderAvatarUrlIndex = addColumnDetails("senderAvatarUrl", objectSchemaInfo);
        }

        /**
         * The base constructor takes over shared state with the requested mutability, then
         * copy(src, this) fills in the eight index fields, which the base does not know about.
         */
        LetterFollowUpColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LetterFollowUpColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so passing column info that belongs to another
         * model throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LetterFollowUpColumnInfo src = (LetterFollowUpColumnInfo) rawSrc;
            final LetterFollowUpColumnInfo dst = (LetterFollowUpColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.letterCodeIndex = src.letterCodeIndex;
            dst.letterTypeIndex = src.letterTypeIndex;
            dst.senderNameIndex = src.senderNameIndex;
            dst.receiverNameIndex = src.receiverNameIndex;
            dst.doneIndex = src.doneIndex;
            dst.receiverAvatarUrlIndex = src.receiverAvatarUrlIndex;
            dst.senderAvatarUrlIndex = src.senderAvatarUrlIndex;
        }
    }

    /**
     * Built once when the class is initialised and returned unchanged by
     * getExpectedObjectSchemaInfo for the life of the process.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are assigned only in realm$injectObjectContext; until that runs, every accessor,
     * hashCode and equals would throw NullPointerException.
     */
    private LetterFollowUpColumnInfo columnInfo;
    private ProxyState<LetterFollowUp> proxyState;

    /**
     * proxyState is null here unless realm$injectObjectContext has already run on this instance,
     * so the object context must be filled on this thread before construction. Marking
     * construction finished switches the setters from default-value handling to direct row writes.
     */
    LetterFollowUpRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns early, so a proxy that is already bound keeps its row and is never
        // rebound to whatever context is set later.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local state. Creating code fills it with objectContext.set just
        // before constructing a proxy and clears it in a finally block afterwards, as
        // createOrUpdateUsingJsonObject and copyOrUpdate do.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LetterFollowUpColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<LetterFollowUp>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made while the object is still under
        // construction reach the row or are dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        // Every getter validates the Realm first, so a closed Realm is reported before any native
        // read of the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long. The cast keeps the low 32 bits, which is exact for every value
        // written through the int setters in this class.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(int value) {
        // During construction the key was already fixed when the row was created, so any write
        // arriving here, such as from a field initialiser, is ignored.
        if (proxyState.isUnderConstruction()) {
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction the primary key is read-only. The Realm is validated first, so an
        // invalid Realm reports that problem; otherwise the call always throws.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String realmGet$letterCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.letterCodeIndex);
    }

    public void realmSet$letterCode(String value) {
        // While under construction, incoming values come from field initialisers. They are dropped
        // unless acceptDefaultValue is set; if it is set, they are written through the table with
        // the default flag true.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The column is nullable, so a null value becomes a stored null through setNull, not a
            // string write.
            if (value == null) {
                row.getTable().setNull(columnInfo.letterCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.letterCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path after construction: validate the Realm, then write straight to this row,
        // with null stored as a real null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.letterCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.letterCodeIndex, value);
        }
    }

    public String realmGet$letterType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.letterTypeIndex);
    }

    public void realmSet$letterType(String value) {
        // Same construction, default-value and null handling as realmSet$letterCode, applied to
        // the letterType column.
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

    public String realmGet$senderName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.senderNameIndex);
    }

    public void realmSet$senderName(String value) {
        // Same construction, default-value and null handling as realmSet$letterCode, applied to
        // the senderName column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.senderNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.senderNameIndex, value);
        }
    }

    public String realmGet$receiverName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.receiverNameIndex);
    }

    public void realmSet$receiverName(String value) {
        // Same construction, default-value and null handling as realmSet$letterCode, applied to
        // the receiverName column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.receiverNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.receiverNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.receiverNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.receiverNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$done() {
        proxyState.getRealm$realm().checkIfValid();
        // Like id, the stored long is narrowed to int; values written through realmSet$done always
        // fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.doneIndex);
    }

    public void realmSet$done(int value) {
        // done is a required column, so unlike the string setters there is no null branch, and the
        // int widens to long for storage.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.doneIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.doneIndex, value);
    }

    public String realmGet$receiverAvatarUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.receiverAvatarUrlIndex);
    }

    public void realmSet$receiverAvatarUrl(String value) {
        // Same construction, default-value and null handling as realmSet$letterCode, applied to
        // the receiverAvatarUrl column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.receiverAvatarUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.receiverAvatarUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.receiverAvatarUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.receiverAvatarUrlIndex, value);
        }
    }

    public String realmGet$senderAvatarUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.senderAvatarUrlIndex);
    }

    public void realmSet$senderAvatarUrl(String value) {
        // Same construction, default-value and null handling as realmSet$letterCode, applied to
        // the senderAvatarUrl column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderAvatarUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.senderAvatarUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderAvatarUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.senderAvatarUrlIndex, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LetterFollowUp");
        // arguments: primary key, indexed, required
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // String columns are neither primary key nor indexed, and are not required, so they accept
        // null; the setters and insertOrUpdate depend on this.
        builder.addPersistedProperty("letterCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("letterType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("senderName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("receiverName", RealmFieldType.STRING, false, false, false);
        // done is required, which is why both JSON readers reject an explicit null for it and the
        // native writers never store null there.
        builder.addPersistedProperty("done", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("receiverAvatarUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("senderAvatarUrl", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info by resolving this model's column names against the given schema.
     */
    public static LetterFollowUpColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LetterFollowUpColumnInfo(schemaInfo);
    }

    /**
     * The storage table name is the model name with a class_ prefix.
     */
    public static String getTableName() {
        return "class_LetterFollowUp";
    }

    /**
     * Unmodifiable list of the eight persisted field names, in the same order as the schema
     * builder above.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("letterCode");
        fieldNames.add("letterType");
        fieldNames.add("senderName");
        fieldNames.add("receiverName");
        fieldNames.add("done");
        fieldNames.add("receiverAvatarUrl");
        fieldNames.add("senderAvatarUrl");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static LetterFollowUp createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No field is excluded when a new object is created from JSON here.
        final List<String> excludeFields = Collections.emptyList();
        LetterFollowUp obj = null;
        // In update mode, an existing row with the same id is reused instead of a new one being
        // created.
        if (update) {
            Table table = realm.getTable(LetterFollowUp.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // isNull returns true both for an explicit null and for a missing key. In either case
            // rowIndex stays NO_MATCH, and the creation branch below handles the object.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // Binds a proxy to the found row through the thread-local context with
                // acceptDefaultValue false. Clearing in finally keeps the context from leaking to
                // the next proxy built on this thread, even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(LetterFollowUp.class), false, Collections.<String> emptyList());
                    obj = new io.realm.LetterFollowUpRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Taken when update is false or no row had the id. Example: {"letterCode":"A"} with no id
        // throws here, and {"id":7} creates a row keyed 7 and applies whatever other keys are
        // present.
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                // An explicit JSON null id is passed on as a null key, while any other value is
                // read with getInt.
                obj = (io.realm.LetterFollowUpRealmProxy) realm.createObjectInternal(LetterFollowUp.class, null, true, excludeFields);
            } else {
                obj = (io.realm.LetterFollowUpRealmProxy) realm.createObjectInternal(LetterFollowUp.class, json.getInt("id"), true, excludeFields);
            }
        }

        // Each later key is applied only if present, so absent keys keep the row's current or
        // initial value, and an explicit null clears a string column.
        final LetterFollowUpRealmProxyInterface objProxy = (LetterFollowUpRealmProxyInterface) obj;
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
        if (json.has("senderName")) {
            if (json.isNull("senderName")) {
                objProxy.realmSet$senderName(null);
            } else {
                objProxy.realmSet$senderName((String) json.getString("senderName"));
            }
        }
        if (json.has("receiverName")) {
            if (json.isNull("receiverName")) {
                objProxy.realmSet$receiverName(null);
            } else {
                objProxy.realmSet$receiverName((String) json.getString("receiverName"));
            }
        }
        // done cannot be null: {"done":null} throws, while a missing done key leaves the value
        // untouched.
        if (json.has("done")) {
            if (json.isNull("done")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'done' to null.");
            } else {
                // getInt also accepts a numeric string, so "done":"3" stores 3.
                objProxy.realmSet$done((int) json.getInt("done"));
            }
        }
        if (json.has("receiverAvatarUrl")) {
            if (json.isNull("receiverAvatarUrl")) {
                objProxy.realmSet$receiverAvatarUrl(null);
            } else {
                objProxy.realmSet$receiverAvatarUrl((String) json.getString("receiverAvatarUrl"));
            }
        }
        if (json.has("senderAvatarUrl")) {
            if (json.isNull("senderAvatarUrl")) {
                objProxy.realmSet$senderAvatarUrl(null);
            } else {
                objProxy.realmSet$senderAvatarUrl((String) json.getString("senderAvatarUrl"));
            }
        }
        // The result is the managed object bound to the row that was found or created.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static LetterFollowUp createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Parsing fills a plain unmanaged LetterFollowUp and copies it into the Realm only after
        // the whole JSON object is read, so a throw partway through writes nothing to the Realm.
        LetterFollowUp obj = new LetterFollowUp();
        final LetterFollowUpRealmProxyInterface objProxy = (LetterFollowUpRealmProxyInterface) obj;
        reader.beginObject();
        // Records whether an id value was read; it is checked only after endObject, once every key
        // has been seen.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id or done is consumed with skipValue before the exception is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt throws NumberFormatException when the value is not an int, for
                    // example 2.5 or a very large number.
                    objProxy.realmSet$id((int) reader.nextInt());
                    jsonHasPrimaryKey = true;
                }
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
            } else if (name.equals("senderName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$senderName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$senderName(null);
                }
            } else if (name.equals("receiverName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$receiverName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$receiverName(null);
                }
            } else if (name.equals("done")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'done' to null.");
                } else {
                    objProxy.realmSet$done((int) reader.nextInt());
                }
            } else if (name.equals("receiverAvatarUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$receiverAvatarUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$receiverAvatarUrl(null);
                }
            } else if (name.equals("senderAvatarUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$senderAvatarUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$senderAvatarUrl(null);
                }
            } else {
                // Unknown keys are skipped together with their whole value, including any nested
                // object or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Example: {"letterCode":"A"} is parsed to the end, then throws here because no id was
        // read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm returns the managed copy; the unmanaged obj built above is not itself
        // stored.
        return realm.copyToRealm(obj);
    }

    public static LetterFollowUp copyOrUpdate(Realm realm, LetterFollowUp object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object already managed by a Realm on this thread at this same path is returned as it
        // is, and one from a Realm on another thread is refused before anything is copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to managed results within one copy operation, so a source met
        // twice yields the same managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LetterFollowUp) cachedRealmObject;
        } else {
            LetterFollowUp realmObject = null;
            boolean canUpdate = update;
            // With update, the source id is looked up; a missing row turns canUpdate off, so copy
            // creates the row instead.
            if (canUpdate) {
                Table table = realm.getTable(LetterFollowUp.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstLong(pkColumnIndex, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(LetterFollowUp.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.LetterFollowUpRealmProxy();
                        // The new proxy is cached before its fields are overwritten by update.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Example: with update true and id 5 already stored, update overwrites the row's seven
            // non-key fields; with no row 5, copy creates it. The original update flag is still
            // passed to copy.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row keyed by the source id with acceptDefaultValue false, so field initialisers do
     * not reach the row. It then copies the seven other fields through setters that, with
     * construction over, write directly.
     */
    public static LetterFollowUp copy(Realm realm, LetterFollowUp newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LetterFollowUp) cachedRealmObject;
        } else {
            LetterFollowUp realmObject = (LetterFollowUp) realm.createObjectInternal(LetterFollowUp.class, ((LetterFollowUpRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Cached before the field copy, so any repeat of the same source within this operation
            // returns this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            LetterFollowUpRealmProxyInterface realmObjectSource = (LetterFollowUpRealmProxyInterface) newObject;
            LetterFollowUpRealmProxyInterface realmObjectCopy = (LetterFollowUpRealmProxyInterface) realmObject;
            realmObjectCopy.realmSet$letterCode(realmObjectSource.realmGet$letterCode());
            realmObjectCopy.realmSet$letterType(realmObjectSource.realmGet$letterType());
            realmObjectCopy.realmSet$senderName(realmObjectSource.realmGet$senderName());
            realmObjectCopy.realmSet$receiverName(realmObjectSource.realmGet$receiverName());
            realmObjectCopy.realmSet$done(realmObjectSource.realmGet$done());
            realmObjectCopy.realmSet$receiverAvatarUrl(realmObjectSource.realmGet$receiverAvatarUrl());
            realmObjectCopy.realmSet$senderAvatarUrl(realmObjectSource.realmGet$senderAvatarUrl());
            return realmObject;
        }
    }

    /**
     * Writes one object with native table calls and no proxy, returning its row index. An object
     * already managed by a Realm at this path only has its current row index returned.
     */
    public static long insert(Realm realm, LetterFollowUp object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(LetterFollowUp.class);
        long tableNativePtr = table.getNativePtr();
        LetterFollowUpColumnInfo columnInfo = (LetterFollowUpColumnInfo) realm.getSchema().getColumnInfo(LetterFollowUp.class);
        long pkColumnIndex = table.getPrimaryKey();
        LetterFollowUpRealmProxyInterface letterFollowUpRealmProxyInterface = (LetterFollowUpRealmProxyInterface) object;
        // The int id boxes to a non-null Integer, so the primary key lookup below always runs.
        Object primaryKeyValue = ((LetterFollowUpRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
        }
        // insert never reuses a row: a new row is created only when the id is absent, and a match
        // is handed to throwDuplicatePrimaryKeyException instead.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is recorded in cache before any column is written.
        cache.put(object, rowIndex);
        // Null strings are skipped, leaving that column of the freshly created row at its initial
        // value.
        String realmGet$letterCode = letterFollowUpRealmProxyInterface.realmGet$letterCode();
        if (realmGet$letterCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
        }
        String realmGet$letterType = letterFollowUpRealmProxyInterface.realmGet$letterType();
        if (realmGet$letterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
        }
        String realmGet$senderName = letterFollowUpRealmProxyInterface.realmGet$senderName();
        if (realmGet$senderName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderNameIndex, rowIndex, realmGet$senderName, false);
        }
        String realmGet$receiverName = letterFollowUpRealmProxyInterface.realmGet$receiverName();
        if (realmGet$receiverName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.receiverNameIndex, rowIndex, realmGet$receiverName, false);
        }
        // done has no null state, so it is written unconditionally.
        Table.nativeSetLong(tableNativePtr, columnInfo.doneIndex, rowIndex, letterFollowUpRealmProxyInterface.realmGet$done(), false);
        String realmGet$receiverAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$receiverAvatarUrl();
        if (realmGet$receiverAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.receiverAvatarUrlIndex, rowIndex, realmGet$receiverAvatarUrl, false);
        }
        String realmGet$senderAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$senderAvatarUrl();
        if (realmGet$senderAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderAvatarUrlIndex, rowIndex, realmGet$senderAvatarUrl, false);
        }
        return rowIndex;
    }

    /**
     * Runs the single-object insert steps for each element, looking up the table, native pointer
     * and column info once. Elements already in cache are skipped, so a repeated element is
     * written once, and elements already managed at this path are only recorded with their row
     * index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LetterFollowUp.class);
        long tableNativePtr = table.getNativePtr();
        LetterFollowUpColumnInfo columnInfo = (LetterFollowUpColumnInfo) realm.getSchema().getColumnInfo(LetterFollowUp.class);
        long pkColumnIndex = table.getPrimaryKey();
        LetterFollowUp object = null;
        while (objects.hasNext()) {
            object = (LetterFollowUp) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                LetterFollowUpRealmProxyInterface letterFollowUpRealmProxyInterface = (LetterFollowUpRealmProxyInterface) object;
                Object primaryKeyValue = ((LetterFollowUpRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$letterCode = letterFollowUpRealmProxyInterface.realmGet$letterCode();
                if (realmGet$letterCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
                }
                String realmGet$letterType = letterFollowUpRealmProxyInterface.realmGet$letterType();
                if (realmGet$letterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
                }
                String realmGet$senderName = letterFollowUpRealmProxyInterface.realmGet$senderName();
                if (realmGet$senderName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.senderNameIndex, rowIndex, realmGet$senderName, false);
                }
                String realmGet$receiverName = letterFollowUpRealmProxyInterface.realmGet$receiverName();
                if (realmGet$receiverName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.receiverNameIndex, rowIndex, realmGet$receiverName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.doneIndex, rowIndex, letterFollowUpRealmProxyInterface.realmGet$done(), false);
                String realmGet$receiverAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$receiverAvatarUrl();
                if (realmGet$receiverAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.receiverAvatarUrlIndex, rowIndex, realmGet$receiverAvatarUrl, false);
                }
                String realmGet$senderAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$senderAvatarUrl();
                if (realmGet$senderAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.senderAvatarUrlIndex, rowIndex, realmGet$senderAvatarUrl, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten. Every column is
     * written and nulls are stored explicitly, so earlier values do not survive. Example: if
     * stored row 4 has senderName "A", upserting id 4 with senderName null clears it.
     */
    public static long insertOrUpdate(Realm realm, LetterFollowUp object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(LetterFollowUp.class);
        long tableNativePtr = table.getNativePtr();
        LetterFollowUpColumnInfo columnInfo = (LetterFollowUpColumnInfo) realm.getSchema().getColumnInfo(LetterFollowUp.class);
        long pkColumnIndex = table.getPrimaryKey();
        LetterFollowUpRealmProxyInterface letterFollowUpRealmProxyInterface = (LetterFollowUpRealmProxyInterface) object;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((LetterFollowUpRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
        }
        // Only an absent id creates a row, and there is no duplicate check, since overwriting is
        // the purpose.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        String realmGet$letterCode = letterFollowUpRealmProxyInterface.realmGet$letterCode();
        if (realmGet$letterCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, false);
        }
        String realmGet$letterType = letterFollowUpRealmProxyInterface.realmGet$letterType();
        if (realmGet$letterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, false);
        }
        String realmGet$senderName = letterFollowUpRealmProxyInterface.realmGet$senderName();
        if (realmGet$senderName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderNameIndex, rowIndex, realmGet$senderName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.senderNameIndex, rowIndex, false);
        }
        String realmGet$receiverName = letterFollowUpRealmProxyInterface.realmGet$receiverName();
        if (realmGet$receiverName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.receiverNameIndex, rowIndex, realmGet$receiverName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.receiverNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.doneIndex, rowIndex, letterFollowUpRealmProxyInterface.realmGet$done(), false);
        String realmGet$receiverAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$receiverAvatarUrl();
        if (realmGet$receiverAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.receiverAvatarUrlIndex, rowIndex, realmGet$receiverAvatarUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.receiverAvatarUrlIndex, rowIndex, false);
        }
        String realmGet$senderAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$senderAvatarUrl();
        if (realmGet$senderAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.senderAvatarUrlIndex, rowIndex, realmGet$senderAvatarUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.senderAvatarUrlIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object steps. Table lookups happen once,
     * elements already in cache are skipped, and managed objects at this path are only recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LetterFollowUp.class);
        long tableNativePtr = table.getNativePtr();
        LetterFollowUpColumnInfo columnInfo = (LetterFollowUpColumnInfo) realm.getSchema().getColumnInfo(LetterFollowUp.class);
        long pkColumnIndex = table.getPrimaryKey();
        LetterFollowUp object = null;
        while (objects.hasNext()) {
            object = (LetterFollowUp) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                LetterFollowUpRealmProxyInterface letterFollowUpRealmProxyInterface = (LetterFollowUpRealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((LetterFollowUpRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((LetterFollowUpRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$letterCode = letterFollowUpRealmProxyInterface.realmGet$letterCode();
                if (realmGet$letterCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, realmGet$letterCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.letterCodeIndex, rowIndex, false);
                }
                String realmGet$letterType = letterFollowUpRealmProxyInterface.realmGet$letterType();
                if (realmGet$letterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, realmGet$letterType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.letterTypeIndex, rowIndex, false);
                }
                String realmGet$senderName = letterFollowUpRealmProxyInterface.realmGet$senderName();
                if (realmGet$senderName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.senderNameIndex, rowIndex, realmGet$senderName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.senderNameIndex, rowIndex, false);
                }
                String realmGet$receiverName = letterFollowUpRealmProxyInterface.realmGet$receiverName();
                if (realmGet$receiverName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.receiverNameIndex, rowIndex, realmGet$receiverName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.receiverNameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.doneIndex, rowIndex, letterFollowUpRealmProxyInterface.realmGet$done(), false);
                String realmGet$receiverAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$receiverAvatarUrl();
                if (realmGet$receiverAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.receiverAvatarUrlIndex, rowIndex, realmGet$receiverAvatarUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.receiverAvatarUrlIndex, rowIndex, false);
                }
                String realmGet$senderAvatarUrl = letterFollowUpRealmProxyInterface.realmGet$senderAvatarUrl();
                if (realmGet$senderAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.senderAvatarUrlIndex, rowIndex, realmGet$senderAvatarUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.senderAvatarUrlIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed row into a plain LetterFollowUp. It returns null past maxDepth or for null
     * input. Example with maxDepth 1: depth 0 produces a copy, while depth 2 returns null.
     */
    public static LetterFollowUp createDetachedCopy(LetterFollowUp realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LetterFollowUp unmanagedObject;
        // On a first visit, the new plain object is registered with the depth it was reached at
        // before its fields are filled.
        if (cachedObject == null) {
            unmanagedObject = new LetterFollowUp();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a copy cached at depth 1 and met again at depth 2 is returned as is;
                // met at depth 0, it falls through, minDepth becomes 0, and its fields are filled
                // again.
                return (LetterFollowUp)cachedObject.object;
            }
            unmanagedObject = (LetterFollowUp) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        LetterFollowUpRealmProxyInterface unmanagedCopy = (LetterFollowUpRealmProxyInterface) unmanagedObject;
        LetterFollowUpRealmProxyInterface realmSource = (LetterFollowUpRealmProxyInterface) realmObject;
        // The copy is a plain LetterFollowUp, not this proxy, so the key setter called here is not
        // the proxy's read-only one.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$letterCode(realmSource.realmGet$letterCode());
        unmanagedCopy.realmSet$letterType(realmSource.realmGet$letterType());
        unmanagedCopy.realmSet$senderName(realmSource.realmGet$senderName());
        unmanagedCopy.realmSet$receiverName(realmSource.realmGet$receiverName());
        unmanagedCopy.realmSet$done(realmSource.realmGet$done());
        unmanagedCopy.realmSet$receiverAvatarUrl(realmSource.realmGet$receiverAvatarUrl());
        unmanagedCopy.realmSet$senderAvatarUrl(realmSource.realmGet$senderAvatarUrl());

        return unmanagedObject;
    }

    /**
     * Overwrites every field except the primary key, which already matches the source. Null source
     * strings become stored nulls, and the cache argument is not read.
     */
    static LetterFollowUp update(Realm realm, LetterFollowUp realmObject, LetterFollowUp newObject, Map<RealmModel, RealmObjectProxy> cache) {
        LetterFollowUpRealmProxyInterface realmObjectTarget = (LetterFollowUpRealmProxyInterface) realmObject;
        LetterFollowUpRealmProxyInterface realmObjectSource = (LetterFollowUpRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$letterCode(realmObjectSource.realmGet$letterCode());
        realmObjectTarget.realmSet$letterType(realmObjectSource.realmGet$letterType());
        realmObjectTarget.realmSet$senderName(realmObjectSource.realmGet$senderName());
        realmObjectTarget.realmSet$receiverName(realmObjectSource.realmGet$receiverName());
        realmObjectTarget.realmSet$done(realmObjectSource.realmGet$done());
        realmObjectTarget.realmSet$receiverAvatarUrl(realmObjectSource.realmGet$receiverAvatarUrl());
        realmObjectTarget.realmSet$senderAvatarUrl(realmObjectSource.realmGet$senderAvatarUrl());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object, such as a deleted row or one from a closed Realm, prints a marker
        // instead of reading columns, which the getters' validity checks would reject.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: LetterFollowUp =
        // proxy[{id:3},{letterCode:null},...,{senderAvatarUrl:null}], with null strings printed as
        // the word null.
        StringBuilder stringBuilder = new StringBuilder("LetterFollowUp = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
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
        stringBuilder.append("{senderName:");
        stringBuilder.append(realmGet$senderName() != null ? realmGet$senderName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiverName:");
        stringBuilder.append(realmGet$receiverName() != null ? realmGet$receiverName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{done:");
        stringBuilder.append(realmGet$done());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiverAvatarUrl:");
        stringBuilder.append(realmGet$receiverAvatarUrl() != null ? realmGet$receiverAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderAvatarUrl:");
        stringBuilder.append(realmGet$senderAvatarUrl() != null ? realmGet$senderAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the identity of the stored row, not its field values: Realm path, table name and row
     * index, combined with the 17 and 31 scheme. Proxies on the same row hash alike, matching
     * equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XORing the upper half into the lower half; for
        // example, row 3 contributes 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LetterFollowUpRealmProxy aLetterFollowUp = (LetterFollowUpRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLetterFollowUp.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLetterFollowUp.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, once the path and table are known to match.
        if (proxyState.getRow$realm().getIndex() != aLetterFollowUp.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
