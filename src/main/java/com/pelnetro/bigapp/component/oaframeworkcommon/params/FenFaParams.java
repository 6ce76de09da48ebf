/*
 * Request bean on top of BaseParams for a distribution step: a target id, lordSent and copySent
 * id/name pairs, an int feedback switch, a feedback time limit string and a string map.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

/**
 * @Description: 分发参数
 */
public class FenFaParams extends BaseParams {

    private String id;
    private String lordSentId;
    private String lordSentName;
    /**
     * Each id is stored apart from its name, and nothing keeps a pair consistent, so callers must
     * set both.
     */
    private String copySentId;
    private String copySentName;
    /**
     * An int that defaults to 0, so an unset switch cannot be told apart from one explicitly set
     * to 0.
     */
    private int feedbackSwitch;
    /**
     * Kept as an unparsed string; nothing here validates its format or relates it to
     * feedbackSwitch.
     */
    private String feedbackTimeLimit;
    private Map<String, String> daynamicParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLordSentId() {
        return lordSentId;
    }

    public void setLordSentId(String lordSentId) {
        this.lordSentId = lordSentId;
    }

    public String getLordSentName() {
        return lordSentName;
    }

    public void setLordSentName(String lordSentName) {
        this.lordSentName = lordSentName;
    }

    public String getCopySentId() {
        return copySentId;
    }

    public void setCopySentId(String copySentId) {
        this.copySentId = copySentId;
    }

    public String getCopySentName() {
        return copySentName;
    }

    public void setCopySentName(String copySentName) {
        this.copySentName = copySentName;
    }

    public int getFeedbackSwitch() {
        return feedbackSwitch;
    }

    public void setFeedbackSwitch(int feedbackSwitch) {
        this.feedbackSwitch = feedbackSwitch;
    }

    public String getFeedbackTimeLimit() {
        return feedbackTimeLimit;
    }

    public void setFeedbackTimeLimit(String feedbackTimeLimit) {
        this.feedbackTimeLimit = feedbackTimeLimit;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }
}
