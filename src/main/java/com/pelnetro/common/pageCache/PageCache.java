package com.pelnetro.common.pageCache;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.common.pageCache.pageCache.CacheDao;

/**
 * Offline copies of pages: the raw JSON of a request kept under its URL, shown while the network
 * is slow or down.
 */
public class PageCache {
    private static PageCache instance;
    private final IPageCache cache;

    private PageCache(IPageCache cache) {
        this.cache = cache;
    }

    public static synchronized PageCache get(Context context) {
        if (instance == null) {
            instance = new PageCache(CacheDao.get(context));
        }
        return instance;
    }

    /**
     * @return the value kept under key, or null
     */
    public String getString(String key) {
        return cache.getByKey(key);
    }

    public void saveString(String key, String value) {
        cache.saveOrUpdate(key, value);
    }

    /**
     * @return whether a fresh answer is the same text as the cached one (two nulls are the same)
     */
    public boolean equals(String fresh, String cached) {
        return TextUtils.equals(fresh, cached);
    }
}
