/*
 * Owns the SQLite file that holds the SelectCacheBean table, as one process-wide ORMLite helper.
 * getHelper builds it lazily from the application context; the first open creates the table, and
 * any change of DATABASE_VERSION drops and recreates it, so cached rows are discarded. getDao
 * keeps one Dao per simple class name, so every caller shares it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SelectCacheBean;
import com.pelnetro.common.exception.BugReporter;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * A single helper for the whole process, owning the database file named by DATABASE_NAME, which
 * holds the SelectCacheBean table.
 */
public class OADatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "oa_sqlite_citizen_cache.db";
    /**
     * Filled lazily by getDao and keyed by getSimpleName(), not the full class name.
     */
    private Map<String, Dao> daos = new HashMap<>();
    // database version
    private static final int DATABASE_VERSION = 6;

    private static OADatabaseHelper instance;


    private OADatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            // The if-not-exists form lets onUpgrade call this again even if the drop before it
            // left the table in place.
            TableUtils.createTableIfNotExists(connectionSource, SelectCacheBean.class);
        } catch (SQLException e) {
            BugReporter.getInstance().postException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The final true tells ORMLite to ignore errors such as a missing table; all rows are
            // lost, so moving from version 5 to 6 empties the cache.
            TableUtils.dropTable(connectionSource, SelectCacheBean.class, true);
        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
            e.printStackTrace();
        }
        try {
            onCreate(database, connectionSource);
        } catch (Exception e) {
        }
    }

    public static synchronized OADatabaseHelper getHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold an activity alive.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (OADatabaseHelper.class) {
                if (instance == null)
                    instance = new OADatabaseHelper(context);
            }
        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }

}
