/*
 * Holds two lists of Feedback entries, one with feedback and one without; both stay null until
 * filled, since no initializer or setter exists here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class FeedbackRoomDTO implements Serializable {
    private List<Feedback> feedbackList;
    private List<Feedback> noFeedbackList;

    public List<Feedback> getFeedbackList() {
        return feedbackList;
    }

    public List<Feedback> getNoFeedbackList() {
        return noFeedbackList;
    }
}
