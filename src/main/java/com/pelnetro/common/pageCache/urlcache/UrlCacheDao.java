/*
 * Gives one process-wide handle on the url_cache table in the shared cache database; its only
 * operation is the inherited deleteAll, which empties the table.
 */
package com.pelnetro.common.pageCache.urlcache;

import android.content.Context;
import android.util.Log;

import com.pelnetro.common.pageCache.CacheDatabaseHelper;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;

import java.sql.SQLException;

/**
 * The URL cache table; the settings screen empties it with the other caches.
 */
public class UrlCacheDao extends DBBaseTableDao<UrlCacheBean, String> {
    private static UrlCacheDao instance;

    public static synchronized UrlCacheDao get(Context context) {
        if (instance == null) {
            instance = new UrlCacheDao(context);
        }
        return instance;
    }

    private UrlCacheDao(Context context) {
        try {
            // A getDao failure is only logged and not rethrown, so the instance is still created
            // and kept.
            mDao = CacheDatabaseHelper.getHelper(context).getDao(UrlCacheBean.class);
        } catch (SQLException e) {
            Log.e("UrlCacheDao", "getDao", e);
        }
    }
}
