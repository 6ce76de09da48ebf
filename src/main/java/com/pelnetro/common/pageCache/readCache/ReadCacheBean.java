package com.pelnetro.common.pageCache.readCache;

import com.j256.ormlite.table.DatabaseTable;
import com.pelnetro.common.pageCache.CacheBean;

/**
 * Table of read marks.
 */
@DatabaseTable(tableName = "read_cache")
public class ReadCacheBean extends CacheBean {
}
