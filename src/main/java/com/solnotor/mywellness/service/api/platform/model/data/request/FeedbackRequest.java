/*
 * Carries one feedback to a facility in five private fields filled through setters. There are no
 * getters, so whatever serializes it must read the fields directly, and any field left unset stays
 * null.
 */
package com.solnotor.mywellness.service.api.platform.model.data.request;

import com.solnotor.mywellness.service.api.platform.enums.FeedbackType;

/** A feedback sent to the facility (ProfileClient.postFeedback); sent as its fields. */
public class FeedbackRequest {
    private String facilityId;
    private String subject;
    private String message;
    private String topic;
    private FeedbackType type;

    public void setFacilityId(String facilityId) { this.facilityId = facilityId; }

    public void setSubject(String subject) { this.subject = subject; }

    public void setMessage(String message) { this.message = message; }

    public void setTopic(String topic) { this.topic = topic; }

    public void setType(FeedbackType type) { this.type = type; }
}
