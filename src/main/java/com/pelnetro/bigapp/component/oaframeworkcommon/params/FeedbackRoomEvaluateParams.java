/*
 * Parameter holder pairing a record id with a score; the score is a String, so no numeric range is
 * enforced here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class FeedbackRoomEvaluateParams extends BaseParams {
    private String id;
    private String score;

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
