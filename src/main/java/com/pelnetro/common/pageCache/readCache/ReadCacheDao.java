/*
 * Gives one process-wide handle on the read_cache table in the shared cache database; its only
 * operation is the inherited deleteAll, which empties the table.
 */
package com.pelnetro.common.pageCache.readCache;

import android.content.Context;
import android.util.Log;

import com.pelnetro.common.pageCache.CacheDatabaseHelper;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;

import java.sql.SQLException;

/**
 * The read cache table; the settings screen empties it with the other caches.
 */
public class ReadCacheDao extends DBBaseTableDao<ReadCacheBean, String> {
    private static ReadCacheDao instance;

    public static synchronized ReadCacheDao get(Context context) {
        if (instance == null) {
            instance = new ReadCacheDao(context);
        }
        return instance;
    }

    private ReadCacheDao(Context context) {
        try {
            // A getDao failure is only logged and not rethrown, so the instance is still created
            // and kept.
            mDao = CacheDatabaseHelper.getHelper(context).getDao(ReadCacheBean.class);
        } catch (SQLException e) {
            Log.e("ReadCacheDao", "getDao", e);
        }
    }
}
