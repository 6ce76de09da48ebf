package com.pelnetro.common.pageCache;

import com.j256.ormlite.field.DatabaseField;

/**
 * Row of a cache table: a value under a unique key. Each cache has its own table (subclass).
 */
public class CacheBean {
    @DatabaseField(id = true)
    private String key;
    @DatabaseField
    private String value;

    public CacheBean() {
    }

    public CacheBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
