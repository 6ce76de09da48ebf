package com.pelnetro.common.pageCache;

/**
 * A key-value cache of strings.
 */
public interface IPageCache {

    /**
     * @return the value stored under key, or null
     */
    String getByKey(String key);

    /**
     * @return false when the value could not be stored
     */
    boolean saveOrUpdate(String key, String value);

    /**
     * @return false when the store failed; a missing key counts as deleted
     */
    boolean deleteByKey(String key);
}
