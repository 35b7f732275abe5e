/*
 * Wraps the list of feedback types that the feedback-types request returns as its data.
 */
package com.common.theone.interfaces.common.model;

import java.io.Serializable;
import java.util.List;

public class FeedbackList implements Serializable {

    private List<FeedBackModel> feedbackTypeList;

    public List<FeedBackModel> getFeedbackTypeList() {
        return feedbackTypeList;
    }
}
