/*
 * The social networks that an NUSocialShare can refer to.
 */
package com.jalrinia.android.tracker.model;

public enum  NUSocialNetwork {
    FACEBOOK, TWEETER;
}
