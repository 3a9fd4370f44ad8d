/*
 * Binds a QueryHistory object to one row of the class_QueryHistory table, reading and writing its
 * two columns through indices resolved by the column-info object. Static helpers create that table
 * with queryKey as an indexed primary key, check an existing table against that layout, and build
 * managed objects from JSON objects, JSON streams or unmanaged instances. Copy helpers look up an
 * existing row by queryKey when updating, otherwise create a new row keyed by it, and record each
 * source-to-managed pairing in a caller-supplied cache. createDetachedCopy goes the other way,
 * producing plain QueryHistory instances. Equality and hashing depend on Realm path, table name
 * and row index, never on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.melverel.browser.model.QueryHistory;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy$CacheData;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryHistoryRealmProxy extends QueryHistory implements RealmObjectProxy {
    /**
     * Column names in schema order, wrapped so callers cannot modify the list.
     */
    private static final List FIELD_NAMES;

    static {
        List list = new ArrayList();
        list.add("insertTime");
        list.add("queryKey");
        FIELD_NAMES = Collections.unmodifiableList(list);
    }

    /**
     * Holds the insertTime and queryKey column indices; the constructor casts the generic
     * ColumnInfo, so passing column info of another class fails there with ClassCastException.
     */
    private final QueryHistoryRealmProxy$QueryHistoryColumnInfo columnInfo;

    QueryHistoryRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (QueryHistoryRealmProxy$QueryHistoryColumnInfo) columnInfo;
    }

    /**
     * Each accessor checks that the owning Realm is still valid before reading or writing the
     * bound row.
     */
    public long getInsertTime() {
        this.realm.checkIfValid();
        return this.row.getLong(this.columnInfo.insertTimeIndex);
    }

    public void setInsertTime(long value) {
        this.realm.checkIfValid();
        this.row.setLong(this.columnInfo.insertTimeIndex, value);
    }

    public String getQueryKey() {
        this.realm.checkIfValid();
        return this.row.getString(this.columnInfo.queryKeyIndex);
    }

    /**
     * queryKey is a non-nullable primary key column, so null is rejected before the row is
     * touched.
     */
    public void setQueryKey(String value) {
        this.realm.checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field queryKey to null.");
        }
        this.row.setString(this.columnInfo.queryKeyIndex, value);
    }

    /**
     * Returns an existing table untouched; only a newly created table gets its columns, the search
     * index and the primary key. Both columns are added with the nullable flag set to false.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (transaction.hasTable("class_QueryHistory")) {
            table = transaction.getTable("class_QueryHistory");
        } else {
            table = transaction.getTable("class_QueryHistory");
            table.addColumn(RealmFieldType.INTEGER, "insertTime", false);
            table.addColumn(RealmFieldType.STRING, "queryKey", false);
            // validateTable rejects a queryKey column without a search index, so the index has to
            // be created here along with the key.
            table.addSearchIndex(table.getColumnIndex("queryKey"));
            table.setPrimaryKey("queryKey");
        }
        return table;
    }

    /**
     * Accepts the table only if it has exactly two columns matching the layout initTable builds;
     * the checks run in a fixed order and the first mismatch throws RealmMigrationNeededException,
     * so a returned column info has passed every check.
     */
    public static QueryHistoryRealmProxy$QueryHistoryColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_QueryHistory")) {
            Table table = transaction.getTable("class_QueryHistory");
            if (table.getColumnCount() != 2) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
            }
            // Maps each column name to its type so the presence and type checks below work by
            // name, whatever order the two columns are in.
            Map columnTypes = new HashMap();
            for (long i = 0; i < 2; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }
            // Built before the checks because the nullability tests need the resolved column
            // indices.
            QueryHistoryRealmProxy$QueryHistoryColumnInfo columnInfo = new QueryHistoryRealmProxy$QueryHistoryColumnInfo(transaction.getPath(), table);
            if (!columnTypes.containsKey("insertTime")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'insertTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (columnTypes.get("insertTime") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'insertTime' in existing Realm file.");
            } else if (table.isColumnNullable(columnInfo.insertTimeIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'insertTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'insertTime' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            } else if (!columnTypes.containsKey("queryKey")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'queryKey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (columnTypes.get("queryKey") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'queryKey' in existing Realm file.");
            } else if (table.isColumnNullable(columnInfo.queryKeyIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'queryKey' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'queryKey' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            } else if (table.getPrimaryKey() != table.getColumnIndex("queryKey")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'queryKey' in existing Realm file. Add @PrimaryKey.");
            } else if (table.hasSearchIndex(table.getColumnIndex("queryKey"))) {
                return columnInfo;
            } else {
                throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'queryKey' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
        }
        // Reached only when the table does not exist at all.
        throw new RealmMigrationNeededException(transaction.getPath(), "The QueryHistory class is missing from the schema for this Realm.");
    }

    public static String getTableName() {
        return "class_QueryHistory";
    }

    public static List getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null queryKey in the JSON, an existing row with that key is
     * reused; otherwise a new object is created, keyed by the JSON queryKey when one is present.
     * Fields absent from the JSON keep their current or default values.
     */
    public static QueryHistory createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        QueryHistory obj = null;
        if (update) {
            Table table = realm.getTable(QueryHistory.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json's isNull is also true for a missing key, so JSON without queryKey skips the
            // lookup entirely.
            if (!json.isNull("queryKey")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("queryKey"));
                // findFirstString returns -1 when no row holds this key, leaving obj null so a new
                // object is created below.
                if (rowIndex != -1) {
                    obj = new QueryHistoryRealmProxy(realm.schema.getColumnInfo(QueryHistory.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("queryKey")) {
                if (json.isNull("queryKey")) {
                    obj = (QueryHistory) realm.createObject(QueryHistory.class, null);
                } else {
                    obj = (QueryHistory) realm.createObject(QueryHistory.class, json.getString("queryKey"));
                }
            } else {
                obj = (QueryHistory) realm.createObject(QueryHistory.class);
            }
        }
        // A JSON null for insertTime throws because the column is a non-nullable long.
        if (json.has("insertTime")) {
            if (json.isNull("insertTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field insertTime to null.");
            }
            obj.setInsertTime(json.getLong("insertTime"));
        }
        if (json.has("queryKey")) {
            if (json.isNull("queryKey")) {
                // setQueryKey rejects null with IllegalArgumentException.
                obj.setQueryKey(null);
            } else {
                obj.setQueryKey(json.getString("queryKey"));
            }
        }
        return obj;
    }

    /**
     * Creates the object without a primary key value before reading, then applies fields in the
     * order they appear in the stream; names other than the two columns are skipped, so extra JSON
     * properties are ignored.
     */
    public static QueryHistory createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        QueryHistory obj = (QueryHistory) realm.createObject(QueryHistory.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("insertTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing so the reader has moved past the
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field insertTime to null.");
                }
                obj.setInsertTime(reader.nextLong());
            } else if (name.equals("queryKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setQueryKey(null);
                } else {
                    obj.setQueryKey(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned as is, with no copy made.
     */
    public static QueryHistory copyOrUpdate(Realm realm, QueryHistory object, boolean update, Map cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        QueryHistory realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(QueryHistory.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Update mode needs the key to find the row, so a null key is rejected before the
            // lookup.
            if (object.getQueryKey() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getQueryKey());
            if (rowIndex != -1) {
                realmObject = new QueryHistoryRealmProxy(realm.schema.getColumnInfo(QueryHistory.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache records the source object against its managed counterpart before any
                // field is updated.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No matching row, so control falls through to copy, which inserts a new row.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The new row is created with the source's queryKey as its primary key, then both fields are
     * copied; the update flag is not used here.
     */
    public static QueryHistory copy(Realm realm, QueryHistory newObject, boolean update, Map cache) {
        QueryHistory realmObject = (QueryHistory) realm.createObject(QueryHistory.class, newObject.getQueryKey());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setInsertTime(newObject.getInsertTime());
        realmObject.setQueryKey(newObject.getQueryKey());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null object. The cache keeps, per managed object, the
     * shallowest depth it was copied at: cached at minDepth 3 and reached again at depth 1, the
     * same instance is refilled and minDepth becomes 1; reached at depth 4, the cached instance is
     * returned unchanged.
     */
    public static QueryHistory createDetachedCopy(QueryHistory realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy$CacheData cachedObject = (RealmObjectProxy$CacheData) cache.get(realmObject);
        QueryHistory standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (QueryHistory) cachedObject.object;
            }
            standaloneObject = (QueryHistory) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new QueryHistory();
            cache.put(realmObject, new RealmObjectProxy$CacheData(currentDepth, standaloneObject));
        }
        // Both fields are plain values, so the depth only decides which instance is returned, not
        // what is copied into it.
        standaloneObject.setInsertTime(realmObject.getInsertTime());
        standaloneObject.setQueryKey(realmObject.getQueryKey());
        return standaloneObject;
    }

    /**
     * Only insertTime is written: queryKey is the primary key used to find realmObject, so it
     * already equals newObject's value.
     */
    static QueryHistory update(Realm realm, QueryHistory realmObject, QueryHistory newObject, Map cache) {
        realmObject.setInsertTime(newObject.getInsertTime());
        return realmObject;
    }

    public String toString() {
        // Checked first so the fields of an invalid object are never read.
        if (!isValid()) {
            return "Invalid object";
        }
        return "QueryHistory = [" + "{insertTime:" + getInsertTime() + "}" + "," + "{queryKey:" + getQueryKey() + "}" + "]";
    }

    /**
     * Combines Realm path, table name and row index in the 17/31 pattern: start at 17, then
     * multiply by 31 and add each part, with 17*31 giving the 527. The row index is folded to an
     * int by XOR of its high and low halves, so index 5 gives 5 and index 4294967297 (2^32+1)
     * gives 0; index 0 adds nothing.
     */
    public int hashCode() {
        int i = 0;
        String realmName = this.realm.getPath();
        String tableName = this.row.getTable().getName();
        long index = this.row.getIndex();
        int hashCode = ((((realmName != null ? realmName.hashCode() : 0) + 527) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31;
        if (index != 0) {
            i = (int) ((index >>> 32) ^ index);
        }
        return hashCode + i;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index, so
     * distinct instances bound to the same row compare equal while their field values are never
     * compared.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The class check above guarantees this cast succeeds.
        QueryHistoryRealmProxy aQueryHistory = (QueryHistoryRealmProxy) o;
        String path = this.realm.getPath();
        String otherPath = aQueryHistory.realm.getPath();
        if (path == null ? otherPath != null : !path.equals(otherPath)) {
            return false;
        }
        String tableName = this.row.getTable().getName();
        String otherTableName = aQueryHistory.row.getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        if (this.row.getIndex() != aQueryHistory.row.getIndex()) {
            return false;
        }
        return true;
    }
}
