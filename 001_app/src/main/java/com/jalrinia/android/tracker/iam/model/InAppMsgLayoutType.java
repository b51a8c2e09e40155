package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * An enumeration of all types of in-app messages that can be shown to the user
 */
public enum InAppMsgLayoutType implements Serializable {

    /**
     * skinny message
     */
    SKINNY,

    /**
     * modal message
     */
    MODAL,

    /**
     * full message
     */
    FULL
}
