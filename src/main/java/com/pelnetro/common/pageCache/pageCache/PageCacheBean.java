package com.pelnetro.common.pageCache.pageCache;

import com.j256.ormlite.table.DatabaseTable;
import com.pelnetro.common.pageCache.CacheBean;

/**
 * Table of page data: the raw answer of a request under its URL.
 */
@DatabaseTable(tableName = "page_cache")
public class PageCacheBean extends CacheBean {

    public PageCacheBean() {
    }

    public PageCacheBean(String key, String value) {
        super(key, value);
    }
}
