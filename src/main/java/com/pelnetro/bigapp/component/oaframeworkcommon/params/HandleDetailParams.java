/*
 * Parameter holder for a detail page: the current node, dispatch, drafter and flow ids, a String
 * id, a title and a list of Tab entries. Each value is set through its own setter, and nothing
 * here checks that the ids belong together.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

public class HandleDetailParams extends BaseParams {
    private String currentNodeId;
    private String dispatchId;
    private String drafterUnid;
    private String flowId;
    /**
     * A String id kept apart from dispatchId and flowId.
     */
    private String strId;
    /**
     * The setter stores the caller's list reference, so the list is shared rather than copied; it
     * stays null until setTab is called.
     */
    private List<Tab> tab;
    private String title;

    public void setCurrentNodeId(String currentNodeId) {
        this.currentNodeId = currentNodeId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setDrafterUnid(String drafterUnid) {
        this.drafterUnid = drafterUnid;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public void setTab(List<Tab> tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
