/*
 * Process-wide holder of the SQLite database and its three greenDAO DAOs. onCreate opens lty.db,
 * creates any missing tables and builds each DAO on the same Database. The static getInstance lets
 * adapters and activities reach the DAOs without a Context.
 */
package com.telrato.lty.base;

import android.app.Application;
import android.content.Context;

import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private BookInfoDao           bookInfoDao;
    private BookDownInfoDao       bookDownInfoDao;
    private ReadBookUpdateInfoDao readBookUpdateInfoDao;

    @Override
    public void onCreate() {

        super.onCreate();
        // Stored first so getInstance works for anything touched later in startup.
        instance = this;
        // 打开数据库，首次创建时建表
        Database db = new StandardDatabase(openOrCreateDatabase("lty.db", MODE_PRIVATE, null));
        // true adds IF NOT EXISTS, so this runs on every launch without failing on existing
        // tables; it never changes an existing table's columns.
        BookInfoDao.createTable(db, true);
        BookDownInfoDao.createTable(db, true);
        ReadBookUpdateInfoDao.createTable(db, true);
        bookInfoDao = new BookInfoDao(new DaoConfig(db, BookInfoDao.class));
        bookDownInfoDao = new BookDownInfoDao(new DaoConfig(db, BookDownInfoDao.class));
        readBookUpdateInfoDao = new ReadBookUpdateInfoDao(new DaoConfig(db, ReadBookUpdateInfoDao.class));
    }

    /**
     * Returns null until Application.onCreate has run.
     */
    public static BaseApplication getInstance() {

        return instance;
    }

    public static Context getContext() {

        return instance;
    }

    public BookInfoDao getBookInfoDao() {

        return bookInfoDao;
    }

    public BookDownInfoDao getBookDownInfoDao() {

        return bookDownInfoDao;
    }

    public ReadBookUpdateInfoDao getReadBookUpdateInfoDao() {

        return readBookUpdateInfoDao;
    }
}
