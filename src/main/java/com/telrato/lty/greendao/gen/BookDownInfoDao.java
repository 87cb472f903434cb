/*
 * greenDAO data access for downloaded books, keyed by the bookId string. The Properties ordinals,
 * the column order in createTable, the bind indices and the cursor offsets all describe the same
 * column list. A column change must therefore be made in all four places. AbstractDao calls
 * bindValues for inserts and updates and readEntity for query rows.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookDownInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_DOWN_INFO", in the shape greenDAO's generator writes.
 */
public class BookDownInfoDao extends AbstractDao<BookDownInfo, String> {

    public static final String TABLENAME = "BOOK_DOWN_INFO";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark BOOK_ID as the primary key.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property CutTime = new Property(3, long.class, "cutTime", false, "CUT_TIME");
    }

    public BookDownInfoDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DOWN_INFO\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"CUT_TIME\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BookDownInfo entity) {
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
        stmt.bindLong(4, entity.cutTime);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BookDownInfo entity) {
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
    public BookDownInfo readEntity(Cursor cursor, int offset) {
        BookDownInfo entity = new BookDownInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookDownInfo entity, int offset) {
        // Columns are read in table order from offset: 0 id, 1 title, 2 author, 3 cutTime.
        entity.bookId = cursor.getString(offset);
        entity.title = cursor.getString(offset + 1);
        entity.author = cursor.getString(offset + 2);
        entity.cutTime = cursor.getLong(offset + 3);
    }

    @Override
    protected final String updateKeyAfterInsert(BookDownInfo entity, long rowId) {
        // The key is the text bookId, not the SQLite rowId, so rowId is ignored.
        return entity.bookId;
    }

    @Override
    public String getKey(BookDownInfo entity) {
        return entity != null ? entity.bookId : null;
    }

    @Override
    public boolean hasKey(BookDownInfo entity) {
        // An entity without a bookId counts as unsaved.
        return entity.bookId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refill an existing instance through the three-argument readEntity.
        return true;
    }
}
