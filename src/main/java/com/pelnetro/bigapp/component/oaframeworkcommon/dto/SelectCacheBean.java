/*
 * Persists a selection list as a row in the selectCache table through ORMLite: the row key, the
 * list content, its id, the ids already chosen and the ids locked from choice. Every column is a
 * string, so callers encode and decode any lists of ids themselves.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "selectCache")
public class SelectCacheBean {
    /**
     * 主键,唯一标识
     */
    @DatabaseField(id = true)
    private String key;
    /**
     * 列表内容
     */
    @DatabaseField
    private String contentStr;
    /**
     * 列表id
     */
    @DatabaseField
    private String contentId;
    /**
     * 已选取人员id
     */
    @DatabaseField
    private String hasSelectId;
    /**
     * 锁定不可选取的人员id
     */
    @DatabaseField
    private String cannotSelectId;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows, so removing
     * it breaks loading.
     */
    public SelectCacheBean() {
    }

    /**
     * Fills every column in one call. Because key is the id column, two beans with the same key
     * refer to the same row.
     */
    public SelectCacheBean(String key, String contentStr, String contentId, String hasSelectId, String cannotSelectId) {
        this.key=key;
        this.contentStr = contentStr;
        this.contentId = contentId;
        this.hasSelectId = hasSelectId;
        this.cannotSelectId = cannotSelectId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getHasSelectId() {
        return hasSelectId;
    }

    public void setHasSelectId(String hasSelectId) {
        this.hasSelectId = hasSelectId;
    }

    public String getCannotSelectId() {
        return cannotSelectId;
    }

    public void setCannotSelectId(String cannotSelectId) {
        this.cannotSelectId = cannotSelectId;
    }
}
