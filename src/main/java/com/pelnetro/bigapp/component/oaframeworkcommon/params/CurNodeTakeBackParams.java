/*
 * Request bean on top of BaseParams that names a document or attachment id, a flow instance id and
 * a type string.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class CurNodeTakeBackParams extends BaseParams {
    //正文取正文id，附件取附件id
    private String docUnid;

    //流程实例id
    private String flowInstanceId;

    //类型:doc或attUnid
    private String type;


    public String getDocUnid() {
        return docUnid;
    }

    public void setDocUnid(String docUnid) {
        this.docUnid = docUnid;
    }

    public String getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts any string; nothing here checks it against the two values listed on the field.
     */
    public void setType(String type) {
        this.type = type;
    }
}
