package com.jalrinia.android.tracker.core.rest.model;

/**
 * Answer of get-message: the in-app message as JSON text.
 */
public class NUInAppMessageResponse extends NUCommunicationResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
