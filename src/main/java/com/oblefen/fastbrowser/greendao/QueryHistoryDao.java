/*
 * Maps QueryHistory entities to rows of the QUERY_HISTORY SQLite table for greenDAO's AbstractDao.
 * The static createTable and dropTable manage the schema. bindValues writes an entity into
 * statement parameters 1 to 6, and readEntity reads cursor columns starting at an offset. The
 * order of the Properties ordinals, the CREATE TABLE columns, the bind indexes and the cursor
 * offsets is the same in all four, so a column added or moved must change in all of them together.
 * After an insert, updateKeyAfterInsert gives the entity its new row id.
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
 * DAO for table "QUERY_HISTORY".
 */
public class QueryHistoryDao extends AbstractDao<QueryHistory, Long> {

    public static final String TABLENAME = "QUERY_HISTORY";

    /**
     * Ordinal n is the column that readEntity reads at offset + n and that bindValues binds at
     * index n + 1. Only Id is the primary key, and it maps to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QueryKey = new Property(1, String.class, "queryKey", false, "QUERY_KEY");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        /**
         * This is a primitive boolean, so it can never be null. It is stored in the NOT NULL
         * INTEGER column HAS_URL as 0 or 1.
         */
        public final static Property HasUrl = new Property(4, boolean.class, "hasUrl", false, "HAS_URL");
        public final static Property CreatTime = new Property(5, String.class, "creatTime", false, "CREAT_TIME");
    }

    public QueryHistoryDao(DaoConfig config) {
        super(config);
    }

    public QueryHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the SQL gets "IF NOT EXISTS ", so running it against an existing
     * table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so a row inserted with a NULL id gets the next row id from SQLite.
        // HAS_URL is NOT NULL, which matches bindValues binding index 5 on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"QUERY_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"QUERY_KEY\" TEXT," +
                "\"URL\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"HAS_URL\" INTEGER NOT NULL ," +
                "\"CREAT_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUERY_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QueryHistory entity) {
        // The statement is reused, so its bindings are cleared first. A null field is skipped
        // rather than bound, and without the clear it would keep the value from the previous
        // entity; after the clear it is NULL. A null id therefore inserts NULL, and SQLite assigns
        // a new key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String queryKey = entity.getQueryKey();
        if (queryKey != null) stmt.bindString(2, queryKey);
        String url = entity.getUrl();
        if (url != null) stmt.bindString(3, url);
        String title = entity.getTitle();
        if (title != null) stmt.bindString(4, title);
        // Always bound, with true as 1 and false as 0, because the column does not allow NULL.
        stmt.bindLong(5, entity.getHasUrl() ? 1L : 0L);
        String creatTime = entity.getCreatTime();
        if (creatTime != null) stmt.bindString(6, creatTime);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the plain Android statement type.
     * The two must stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QueryHistory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String queryKey = entity.getQueryKey();
        if (queryKey != null) stmt.bindString(2, queryKey);
        String url = entity.getUrl();
        if (url != null) stmt.bindString(3, url);
        String title = entity.getTitle();
        if (title != null) stmt.bindString(4, title);
        stmt.bindLong(5, entity.getHasUrl() ? 1L : 0L);
        String creatTime = entity.getCreatTime();
        if (creatTime != null) stmt.bindString(6, creatTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QueryHistory readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order id, queryKey, url, title, hasUrl,
        // creatTime. hasUrl skips the null check because its column is NOT NULL, and any nonzero
        // value counts as true, so 2 reads as true.
        return new QueryHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getShort(offset + 4) != 0,
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, QueryHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQueryKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasUrl(cursor.getShort(offset + 4) != 0);
        entity.setCreatTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Copies the row id that SQLite returned into the entity, so later updates and deletes find
     * the row. For example, inserting an entity with a null id that lands as row 7 sets its id to
     * 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(QueryHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QueryHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * False for an entity that has not been inserted yet. Unlike getKey, this requires a non-null
     * entity.
     */
    @Override
    public boolean hasKey(QueryHistory entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows greenDAO's update operations on this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
