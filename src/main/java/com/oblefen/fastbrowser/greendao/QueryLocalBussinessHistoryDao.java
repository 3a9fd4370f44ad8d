/*
 * Maps QueryLocalBussinessHistory entities to the three-column QUERY_LOCAL_BUSSINESS_HISTORY table
 * for greenDAO's AbstractDao. The static createTable and dropTable manage the schema. bindValues
 * and readEntity translate between an entity and statement parameters or cursor columns, using the
 * same column order as the Properties ordinals. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity.
 */
package com.oblefen.fastbrowser.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUERY_LOCAL_BUSSINESS_HISTORY".
 */
public class QueryLocalBussinessHistoryDao extends AbstractDao<QueryLocalBussinessHistory, Long> {

    public static final String TABLENAME = "QUERY_LOCAL_BUSSINESS_HISTORY";

    /**
     * Ordinal n is read at cursor offset + n and bound at statement index n + 1. Id maps to the
     * primary key "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QueryKey = new Property(1, String.class, "queryKey", false, "QUERY_KEY");
        public final static Property CreatTime = new Property(2, String.class, "creatTime", false, "CREAT_TIME");
    }

    public QueryLocalBussinessHistoryDao(DaoConfig config) {
        super(config);
    }

    public QueryLocalBussinessHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement is a no-op if the table already exists, instead of
     * raising an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so every field, the id included, may be stored as NULL. A NULL
        // _id on insert makes SQLite assign the next AUTOINCREMENT value.
        db.execSQL("CREATE TABLE " + constraint + "\"QUERY_LOCAL_BUSSINESS_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"QUERY_KEY\" TEXT," +
                "\"CREAT_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUERY_LOCAL_BUSSINESS_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QueryLocalBussinessHistory entity) {
        // Clearing first matters because the statement is reused: a skipped null field would
        // otherwise keep the previous entity's bound value, and after the clear it binds as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String queryKey = entity.getQueryKey();
        if (queryKey != null) stmt.bindString(2, queryKey);
        String creatTime = entity.getCreatTime();
        if (creatTime != null) stmt.bindString(3, creatTime);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. Keep the two
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QueryLocalBussinessHistory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String queryKey = entity.getQueryKey();
        if (queryKey != null) stmt.bindString(2, queryKey);
        String creatTime = entity.getCreatTime();
        if (creatTime != null) stmt.bindString(3, creatTime);
    }

    /**
     * Reads the key from the first column of this entity's block, which starts at offset. A NULL
     * column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each column is checked for NULL before it is read, so a NULL becomes a null field rather
     * than 0 or an empty string.
     */
    @Override
    public QueryLocalBussinessHistory readEntity(Cursor cursor, int offset) {
        return new QueryLocalBussinessHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, QueryLocalBussinessHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQueryKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Stores the row id that the insert returned in the entity and returns it as the key. An
     * entity inserted as row 3 ends up with id 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(QueryLocalBussinessHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QueryLocalBussinessHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True only once an id is set, which happens after an insert. The entity must not be null.
     */
    @Override
    public boolean hasKey(QueryLocalBussinessHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
