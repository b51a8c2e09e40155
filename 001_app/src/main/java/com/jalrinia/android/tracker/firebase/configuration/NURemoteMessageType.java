/*
 * Kinds of remote message, stored in the type field of notification data.
 */
package com.jalrinia.android.tracker.firebase.configuration;

public enum NURemoteMessageType {
    REMOTE_NOTIFICATION,
    MOBILE_IN_APP_MSG_NOTIFICATION,
    CHECK_INSTALL
}
