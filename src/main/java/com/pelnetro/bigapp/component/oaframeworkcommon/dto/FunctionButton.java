/*
 * A button with a name, a second name (nameCn), a visibility flag and a map of extra string
 * parameters. Name, nameCn and the map can be set and read back.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.Map;

public class FunctionButton implements Serializable {
    /**
     * Same Map<String, String> type as BanJieParams.daynamicParams, so a button's map can be
     * passed straight to setDaynamicParams there.
     */
    private Map<String, String> daynamicParams;
    private String name;
    private String nameCn;
    /**
     * Has a getter but no setter, so it stays false unless filled by deserialization.
     */
    private boolean visible;

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public boolean isVisible() {
        return visible;
    }
}
