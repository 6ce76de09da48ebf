package com.pelnetro.common.pageCache.urlcache;

import com.j256.ormlite.table.DatabaseTable;
import com.pelnetro.common.pageCache.CacheBean;

/**
 * Table of cached URLs.
 */
@DatabaseTable(tableName = "url_cache")
public class UrlCacheBean extends CacheBean {
}
