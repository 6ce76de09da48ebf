/*
 * Summarises feedback progress: the departments that have and have not fed back, each held as one
 * string, plus a list of Feedback entries.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class FeedbackSituationDTO implements Serializable {
    /**
     * 已反馈部门
     */
    private String feedbackDept;

    /**
     * 未反馈部门
     */
    private String noFeedbackDept;

    /**
     * Starts null rather than empty, so readers must check for null before iterating. The getter
     * returns the stored list itself.
     */
    private List<Feedback> list;


    public String getFeedbackDept() {
        return feedbackDept;
    }

    public void setFeedbackDept(String feedbackDept) {
        this.feedbackDept = feedbackDept;
    }

    public String getNoFeedbackDept() {
        return noFeedbackDept;
    }

    public void setNoFeedbackDept(String noFeedbackDept) {
        this.noFeedbackDept = noFeedbackDept;
    }

    public List<Feedback> getList() {
        return list;
    }

    public void setList(List<Feedback> list) {
        this.list = list;
    }


}
