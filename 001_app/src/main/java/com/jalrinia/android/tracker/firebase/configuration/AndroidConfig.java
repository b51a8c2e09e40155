package com.jalrinia.android.tracker.firebase.configuration;

import java.io.Serializable;
import java.util.Map;

/**
 * Android part of a push message: the notification to show and its extra data (e.g. big_icon_url).
 */
public class AndroidConfig implements Serializable {

    private AndroidNotification notification;

    private Map<String, String> data;

    public AndroidNotification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
