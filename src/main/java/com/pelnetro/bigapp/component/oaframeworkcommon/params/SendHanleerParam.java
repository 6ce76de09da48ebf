/*
 * Parameter holder for an item id, a title and a record id, given at construction, plus a type
 * that is set afterwards.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SendHanleerParam extends BaseParams {
    private String itemUnid;
    private String title;
    private String id;
    private String type;

    public SendHanleerParam(String itemUnid, String title, String id) {
        this.itemUnid = itemUnid;
        this.title = title;
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
