package com.jalrinia.android.tracker.core;

import com.jalrinia.android.tracker.NUNotificationsManager;
import com.jalrinia.android.tracker.NUTracker;

import app.cart.TrackerManager;

/**
 * Entry point of the SDK for the host application: NextUser.getTracker().initialize(application)
 * starts it.
 */
public class NextUser {

    public static NUTracker getTracker() {
        return TrackerManager.getInstance();
    }

    public static NUNotificationsManager getNotificationsManager() {
        return TrackerManager.getInstance();
    }
}
