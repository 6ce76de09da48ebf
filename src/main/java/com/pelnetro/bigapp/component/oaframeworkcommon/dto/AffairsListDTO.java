/*
 * Carries a list item's id and its form field list; the flow send screen builds an empty one to
 * pass with the list refresh event after a successful send.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.pelnetro.common.utils.form.BaseFieldItem;
import java.io.Serializable;
import java.util.List;

public class AffairsListDTO implements Serializable {
    private List<BaseFieldItem> fieldList;
    private String id;

    public List<BaseFieldItem> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<BaseFieldItem> fieldList) {
        this.fieldList = fieldList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
