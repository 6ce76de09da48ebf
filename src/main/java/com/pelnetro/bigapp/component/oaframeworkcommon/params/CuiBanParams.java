/*
 * Request bean on top of BaseParams with unids, a title, an id and a string map, all null until
 * they are set.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

/**
 * @Description: 催办参数
 */
public class CuiBanParams extends BaseParams {

    private String unids;
    private String title;
    private String id;
    private Map<String, String> daynamicParams;

    public String getUnids() {
        return unids;
    }

    public void setUnids(String unids) {
        this.unids = unids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    /**
     * Keeps the passed map reference rather than a copy, so the caller's later edits are visible
     * here.
     */
    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
