/*
 * Mutable holder of optional push-notification settings: channel id and description, group id,
 * sound, vibration pattern and a delete intent. Each has a plain getter and setter and no default,
 * so any value that is not set stays null.
 */
package com.jalrinia.android.tracker.firebase.configuration;

import android.app.PendingIntent;
import android.net.Uri;

import java.io.Serializable;

/**
 * It provides all the configurable (and optional) values which are being used while building a push notification
 */
public class PushNotificationCustomConfiguration implements Serializable {

    /**
     * Channel id and description are kept as given; nothing here checks them against existing
     * channels.
     */
    private String channelID;

    private String channelDescription;

    private String groupID;

    private Uri sound;

    /**
     * The array is stored and returned by reference, so later changes to the caller's array show
     * through the getter.
     */
    private long[] vibratePattern;

    private PendingIntent deleteIntent;

    /**
     * default constructor
     */
    public PushNotificationCustomConfiguration() {

    }


    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public Uri getSound() {
        return sound;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public long[] getVibratePattern() {
        return vibratePattern;
    }

    public void setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
    }
}
