/*
 * Gson-mapped payload of a remote message. It carries the notification display configuration,
 * three lists of tracking events for the delivered, dismissed and clicked stages, a sha_key value
 * and the message type. The SerializedName annotations fix the JSON keys, so renaming a Java field
 * keeps the wire format while changing an annotation breaks it. The class is Serializable, and its
 * fields are public as well as exposed through accessors.
 */
package com.jalrinia.android.tracker.firebase.configuration;

import com.google.gson.annotations.SerializedName;
import com.jalrinia.android.tracker.model.NUEvent;

import java.io.Serializable;
import java.util.List;

public class NUNotificationData implements Serializable {

    @SerializedName("_notification")
    public AndroidConfig androidConfig;

    @SerializedName("_delivered")
    public List<NUEvent> deliveredTrackActions;

    @SerializedName("_dismissed")
    public List<NUEvent> dismissedTrackActions;

    @SerializedName("_clicked")
    public List<NUEvent> clickedTrackActions;

    @SerializedName("sha_key")
    private String shaKey;

    /**
     * With no annotation, Gson reads this from a JSON key named type and maps it by enum constant
     * name.
     */
    public NURemoteMessageType type;

    public NUNotificationData() {

    }

    public String getShaKey() {
        return shaKey;
    }

    public void setShaKey(String shaKey) {
        this.shaKey = shaKey;
    }

    public NURemoteMessageType getType() {
        return type;
    }

    public void setType(NURemoteMessageType type) {
        this.type = type;
    }

    public AndroidConfig getAndroidConfig() {
        return androidConfig;
    }

    public void setAndroidConfig(AndroidConfig androidConfig) {
        this.androidConfig = androidConfig;
    }

    public List<NUEvent> getDeliveredTrackActions() {
        return deliveredTrackActions;
    }

    public void setDeliveredTrackActions(List<NUEvent> deliveredTrackActions) {
        this.deliveredTrackActions = deliveredTrackActions;
    }

    public List<NUEvent> getDismissedTrackActions() {
        return dismissedTrackActions;
    }

    public void setDismissedTrackActions(List<NUEvent> dismissedTrackActions) {
        this.dismissedTrackActions = dismissedTrackActions;
    }

    public List<NUEvent> getClickedTrackActions() {
        return clickedTrackActions;
    }

    public void setClickedTrackActions(List<NUEvent> clickedTrackActions) {
        this.clickedTrackActions = clickedTrackActions;
    }
}
