package com.jalrinia.android.tracker;

/**
 * Actions reported to each NUActionObserver.
 */
public enum NUActionEvent {
    SESSION_INITIALIZATION,
    TRACK_USER,
    TRACK_USER_VARIABLES,
    TRACK_EVENT,
    TRACK_SCREEN,
    TRACK_PURCHASE,
    SOCIAL_SHARE
}
