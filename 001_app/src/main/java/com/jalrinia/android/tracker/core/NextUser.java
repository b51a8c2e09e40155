package com.jalrinia.android.tracker.core;

import com.jalrinia.android.tracker.NUCartManager;
import com.jalrinia.android.tracker.NUNotificationsManager;
import com.jalrinia.android.tracker.NUTracker;

import app.cart.CartManager;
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

    /**
     * The cart exists once a session has started; null before.
     */
    public static NUCartManager getCartManager() {
        return TrackerManager.getInstance().getModule(CartManager.class);
    }
}
