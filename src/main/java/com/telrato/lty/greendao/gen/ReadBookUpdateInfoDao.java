/*
 * greenDAO data access for the per-book update record, one row per bookId with a chapter seq.
 * Properties ordinals, createTable column order, bind indices and cursor offsets describe the same
 * two columns and must change together. AbstractDao uses bindValues when writing and readEntity
 * when reading.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.ReadBookUpdateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_BOOK_UPDATE_INFO", in the shape greenDAO's generator writes.
 */
public class ReadBookUpdateInfoDao extends AbstractDao<ReadBookUpdateInfo, String> {

    public static final String TABLENAME = "READ_BOOK_UPDATE_INFO";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark BOOK_ID as the primary key.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Seq = new Property(1, int.class, "seq", false, "SEQ");
    }

    public ReadBookUpdateInfoDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_BOOK_UPDATE_INFO\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"SEQ\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ReadBookUpdateInfo entity) {
        // Clearing first drops any values bound for a previous entity.
        stmt.clearBindings();
        stmt.bindString(1, entity.bookId);
        // SEQ is NOT NULL and the int field is always bound, as 0 when never set.
        stmt.bindLong(2, entity.seq);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReadBookUpdateInfo entity) {
        // Wraps the raw SQLiteStatement so both paths share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public ReadBookUpdateInfo readEntity(Cursor cursor, int offset) {
        ReadBookUpdateInfo entity = new ReadBookUpdateInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadBookUpdateInfo entity, int offset) {
        // Columns are read from offset in table order: 0 bookId, 1 seq.
        entity.bookId = cursor.getString(offset);
        entity.seq = cursor.getInt(offset + 1);
    }

    @Override
    protected final String updateKeyAfterInsert(ReadBookUpdateInfo entity, long rowId) {
        // The key is the text bookId, not the SQLite rowId, so rowId is ignored.
        return entity.bookId;
    }

    @Override
    public String getKey(ReadBookUpdateInfo entity) {
        return entity != null ? entity.bookId : null;
    }

    @Override
    public boolean hasKey(ReadBookUpdateInfo entity) {
        // An entity without a bookId counts as unsaved.
        return entity.bookId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
