/*
 * Opens one SQLite database for the process and creates the page, read and URL cache tables from
 * their ORMLite classes. The DAOs reach it through getHelper, which builds the helper once from
 * the application context. Raising DATABASE_VERSION drops and recreates every table in TABLES.
 * That is also the only way a table added to TABLES reaches an existing database, because onCreate
 * runs only when the file is first made.
 */
package com.pelnetro.common.pageCache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelnetro.common.pageCache.pageCache.PageCacheBean;
import com.pelnetro.common.pageCache.readCache.ReadCacheBean;
import com.pelnetro.common.pageCache.urlcache.UrlCacheBean;

import java.sql.SQLException;

/**
 * The library's cache database, one per process: the page, read and URL cache tables.
 */
public class CacheDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "common_cache.db";
    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] TABLES = {PageCacheBean.class, ReadCacheBean.class, UrlCacheBean.class};
    private static CacheDatabaseHelper instance;

    private CacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized CacheDatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new CacheDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The try wraps the whole loop, so the first failure ends it and is only logged.
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e("CacheDatabaseHelper", "create tables", e);
        }
    }

    /**
     * A cache may be dropped: a new version starts with empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The third argument ignores errors such as a missing table, so the loop reaches
                // every table before onCreate rebuilds them.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Log.e("CacheDatabaseHelper", "drop tables", e);
        }
        onCreate(database, connectionSource);
    }
}
