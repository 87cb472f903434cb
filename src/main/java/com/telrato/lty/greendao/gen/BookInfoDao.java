/*
 * greenDAO data access for the book table, keyed by the bookId string. As with the other DAOs,
 * Properties ordinals, createTable column order, bind indices and cursor offsets must stay
 * aligned. AbstractDao calls bindValues to write an entity and readEntity to turn a cursor row
 * back into a BookInfo.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_INFO", in the shape greenDAO's generator writes.
 */
public class BookInfoDao extends AbstractDao<BookInfo, String> {

    public static final String TABLENAME = "BOOK_INFO";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark BOOK_ID as the primary key.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property LatestChapterSeq = new Property(3, int.class, "latestChapterSeq", false, "LATEST_CHAPTER_SEQ");
        public final static Property CutTime = new Property(4, long.class, "cutTime", false, "CUT_TIME");
    }

    public BookInfoDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_INFO\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"LATEST_CHAPTER_SEQ\" INTEGER NOT NULL ," +
                "\"CUT_TIME\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BookInfo entity) {
        // Clearing first leaves a null title or author bound as SQL NULL instead of a value from a
        // previous entity.
        stmt.clearBindings();
        // Statement indices start at 1, one per column in createTable order.
        stmt.bindString(1, entity.bookId);
        if (entity.title != null) {
            stmt.bindString(2, entity.title);
        }
        if (entity.author != null) {
            stmt.bindString(3, entity.author);
        }
        // LATEST_CHAPTER_SEQ is NOT NULL and the int field is always bound, as 0 when never set.
        stmt.bindLong(4, entity.latestChapterSeq);
        stmt.bindLong(5, entity.cutTime);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BookInfo entity) {
        // Wraps the raw SQLiteStatement so both paths share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so a query can place them after
        // other columns.
        return cursor.getString(offset);
    }

    @Override
    public BookInfo readEntity(Cursor cursor, int offset) {
        BookInfo entity = new BookInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookInfo entity, int offset) {
        // Columns are read in table order from offset: 0 id, 1 title, 2 author, 3
        // latestChapterSeq, 4 cutTime.
        entity.bookId = cursor.getString(offset);
        entity.title = cursor.getString(offset + 1);
        entity.author = cursor.getString(offset + 2);
        entity.latestChapterSeq = cursor.getInt(offset + 3);
        entity.cutTime = cursor.getLong(offset + 4);
    }

    @Override
    protected final String updateKeyAfterInsert(BookInfo entity, long rowId) {
        // The key is the text bookId, not the SQLite rowId, so rowId is ignored.
        return entity.bookId;
    }

    @Override
    public String getKey(BookInfo entity) {
        return entity != null ? entity.bookId : null;
    }

    @Override
    public boolean hasKey(BookInfo entity) {
        // An entity without a bookId counts as unsaved.
        return entity.bookId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refill an existing instance through the three-argument readEntity.
        return true;
    }
}
