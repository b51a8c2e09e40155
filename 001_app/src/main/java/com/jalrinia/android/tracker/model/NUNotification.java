/*
 * Holds a notification's Android configuration together with two event lists, one for dismissal
 * and one for click. Getters and setters are plain, with no checks, and each field stays null
 * until it is set.
 */
package com.jalrinia.android.tracker.model;

import com.jalrinia.android.tracker.firebase.configuration.AndroidConfig;

import java.util.List;

public class NUNotification {

    private AndroidConfig androidConfig;
    private List<NUEvent> dismissedEvents;
    private List<NUEvent> clickedEvents;

    public AndroidConfig getAndroidConfig() {
        return androidConfig;
    }

    public void setAndroidConfig(AndroidConfig androidConfig) {
        this.androidConfig = androidConfig;
    }

    public List<NUEvent> getDismissedEvents() {
        return dismissedEvents;
    }

    public void setDismissedEvents(List<NUEvent> dismissedEvents) {
        this.dismissedEvents = dismissedEvents;
    }

    public List<NUEvent> getClickedEvents() {
        return clickedEvents;
    }

    public void setClickedEvents(List<NUEvent> clickedEvents) {
        this.clickedEvents = clickedEvents;
    }

}
