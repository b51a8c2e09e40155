package com.jalrinia.android.tracker;

import com.jalrinia.android.tracker.model.NUNotification;

import java.util.Map;

/**
 * Push side of the SDK: the device token and incoming push data.
 */
public interface NUNotificationsManager {

    boolean initialized();

    void submitRegistrationToken(String token);

    void unregisterRegistrationToken();

    /**
     * With show, a notification message is returned for the host to show; other messages are
     * handled by the SDK and give null.
     */
    NUNotification onFCMPush(Map<String, String> extras, boolean show);
}
