/*
 * Reads and writes the page_cache table for PageCache as one process-wide instance, mapping each
 * key to the primary key of a PageCacheBean row. Every SQL error is logged and turned into a null
 * or false result instead of an exception.
 */
package com.pelnetro.common.pageCache.pageCache;

import android.content.Context;
import android.util.Log;

import com.pelnetro.common.pageCache.CacheDatabaseHelper;
import com.pelnetro.common.pageCache.IPageCache;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;

import java.sql.SQLException;

/**
 * The page cache table: raw answers under their request URLs.
 */
public class CacheDao extends DBBaseTableDao<PageCacheBean, String> implements IPageCache {
    private static CacheDao instance;

    public static synchronized CacheDao get(Context context) {
        if (instance == null) {
            instance = new CacheDao(context);
        }
        return instance;
    }

    private CacheDao(Context context) {
        try {
            mDao = CacheDatabaseHelper.getHelper(context).getDao(PageCacheBean.class);
        } catch (SQLException e) {
            Log.e("CacheDao", "getDao", e);
        }
    }

    @Override
    public String getByKey(String key) {
        try {
            // A missing row and an SQL error both yield null, so a caller cannot tell them apart.
            PageCacheBean bean = mDao.queryForId(key);
            return bean == null ? null : bean.getValue();
        } catch (SQLException e) {
            Log.e("CacheDao", "getByKey", e);
            return null;
        }
    }

    @Override
    public boolean saveOrUpdate(String key, String value) {
        try {
            // Inserts a row for a new key or overwrites the value of an existing one.
            mDao.createOrUpdate(new PageCacheBean(key, value));
            return true;
        } catch (SQLException e) {
            Log.e("CacheDao", "saveOrUpdate", e);
            return false;
        }
    }

    @Override
    public boolean deleteByKey(String key) {
        try {
            // The count of deleted rows is ignored, so an absent key still reports true.
            mDao.deleteById(key);
            return true;
        } catch (SQLException e) {
            Log.e("CacheDao", "deleteByKey", e);
            return false;
        }
    }
}
