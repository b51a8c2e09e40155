package com.jalrinia.android.tracker.firebase.configuration;

/**
 * An enumeration of delivery priorities for a remote message
 */
public enum AndroidMessagePriority {

    /**
     * Normal delivery priority
     */
    NORMAL,

    /**
     * High delivery priority
     */
    HIGH
}
