/*
 * Request parameters carrying an item id and title, the current and next node ids and names, a
 * flow id and flow instance id, and an opinion with its id. It also holds a date, a type, a
 * button's nameCn and a map of extra parameters. Most fields have setters only. The id,
 * buttonNameCn and the current node's id and name can also be read back.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.Map;

public class BanJieParams extends BaseParams {
    /**
     * Can be read back through getButtonNameCn, unlike most fields here.
     */
    private String buttonNameCn;
    private String curNodeId;
    private String curNodeName;
    /**
     * A plain string; no date format is checked.
     */
    private String date;
    /**
     * Same Map<String, String> type as FunctionButton.daynamicParams, so a button's map can be set
     * here as is. The setter stores the reference it is given, so later changes to that map show
     * through.
     */
    private Map<String, String> daynamicParams;
    private String flowId;
    private String flowInstanceId;
    private String id;
    /**
     * The next node's id and name are set separately from the current node's, and nothing here
     * checks that they differ.
     */
    private String nextNodeId;
    private String nextNodeName;
    private String opinion;
    private String opinionId;
    private String title;
    private String type;

    public String getButtonNameCn() {
        return buttonNameCn;
    }

    public void setButtonNameCn(String buttonNameCn) {
        this.buttonNameCn = buttonNameCn;
    }

    public String getCurNodeId() {
        return curNodeId;
    }

    public void setCurNodeId(String curNodeId) {
        this.curNodeId = curNodeId;
    }

    public String getCurNodeName() {
        return curNodeName;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextNodeId(String nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public void setNextNodeName(String nextNodeName) {
        this.nextNodeName = nextNodeName;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
