/*
 * Maps HistoryRecordBean objects to rows of the HISTORY_RECORD_BEAN table for greenDAO. The
 * Properties ordinals fix the column order. That order is used for binding statement parameters
 * (ordinal plus one) and for reading cursor columns (offset plus ordinal), so the table
 * definition, the binders and the readers must change together. The id column is the primary key;
 * SQLite assigns it on insert, and it is copied back into the entity.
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
 * DAO for table "HISTORY_RECORD_BEAN".
 */
public class HistoryRecordBeanDao extends AbstractDao<HistoryRecordBean, Long> {

    public static final String TABLENAME = "HISTORY_RECORD_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id", and the other three columns follow as
         * ordinals 1 to 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property CreatTime = new Property(3, String.class, "creatTime", false, "CREAT_TIME");
    }

    public HistoryRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public HistoryRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT," +
                "\"CREAT_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryRecordBean entity) {
        // Clearing first matters because the statement is reused. A null field skips its bind and
        // must then read as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next key on insert.
        if (id != null) stmt.bindLong(1, id);
        String title = entity.getTitle();
        if (title != null) stmt.bindString(2, title);
        String url = entity.getUrl();
        if (url != null) stmt.bindString(3, url);
        String creatTime = entity.getCreatTime();
        if (creatTime != null) stmt.bindString(4, creatTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryRecordBean entity) {
        // Same binding as above, for the platform statement type.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String title = entity.getTitle();
        if (title != null) stmt.bindString(2, title);
        String url = entity.getUrl();
        if (url != null) stmt.bindString(3, url);
        String creatTime = entity.getCreatTime();
        if (creatTime != null) stmt.bindString(4, creatTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is non-zero when the row
        // is read together with other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryRecordBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, the id is read from column 2 and the creation time from column
        // 5.
        return new HistoryRecordBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, HistoryRecordBean entity, int offset) {
        // Refreshes an existing object in place, field by field, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryRecordBean entity, long rowId) {
        // The rowId from the insert becomes the entity's id, so later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryRecordBean entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HistoryRecordBean entity) {
        // AbstractDao.save uses this to choose between update and insert; an entity without an id
        // counts as new.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }
}
