/*
 * An item id and a content string, both written through setters only and null until set.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class DocSendBackParams extends BaseParams {
    private String content;
    private String id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
