/*
 * Request bean on top of BaseParams that holds a target id, a user-or-department id and name, and
 * a string map; every field starts null and each setter assigns its argument unchanged.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

/**
 * @Description: 阅读参数
 */
public class ChuanYueParams extends BaseParams {

    /**
     * The id and the name are separate strings, and nothing here keeps them matched to the same
     * user or department.
     */
    private String circulateUserOrDeptId;
    private String circulateUserOrDeptName;
    private String id;
    private Map<String, String> daynamicParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCirculateUserOrDeptName() {
        return circulateUserOrDeptName;
    }

    public void setCirculateUserOrDeptName(String circulateUserOrDeptName) {
        this.circulateUserOrDeptName = circulateUserOrDeptName;
    }

    public String getCirculateUserOrDeptId() {
        return circulateUserOrDeptId;
    }

    public void setCirculateUserOrDeptId(String circulateUserOrDeptId) {
        this.circulateUserOrDeptId = circulateUserOrDeptId;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show through this
     * object.
     */
    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }
}
