/*
 * The gender values that can be stored in a user's gender field.
 */
package com.jalrinia.android.tracker.model;

public enum NUGender {
    MALE, FEMALE
}
