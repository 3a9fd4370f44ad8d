/*
 * Resolves the column positions of insertTime and queryKey in a QueryHistory table for one Realm
 * path, keeping them both as fields and as a name-to-index map.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

final class QueryHistoryRealmProxy$QueryHistoryColumnInfo extends ColumnInfo {
    public final long insertTimeIndex;
    public final long queryKeyIndex;

    QueryHistoryRealmProxy$QueryHistoryColumnInfo(String path, Table table) {
        // Sized for the two columns recorded below.
        Map<String, Long> indicesMap = new HashMap(2);
        this.insertTimeIndex = getValidColumnIndex(path, table, "QueryHistory", "insertTime");
        indicesMap.put("insertTime", Long.valueOf(this.insertTimeIndex));
        this.queryKeyIndex = getValidColumnIndex(path, table, "QueryHistory", "queryKey");
        indicesMap.put("queryKey", Long.valueOf(this.queryKeyIndex));
        setIndicesMap(indicesMap);
    }
}
