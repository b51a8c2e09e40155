package com.jalrinia.android.tracker.iam.model;

import com.jalrinia.android.tracker.model.NUEvent;

import java.io.Serializable;
import java.util.List;

/**
 * Defines the configuration used by each interactive component of an in-app message
 */
public class InAppMsgClick implements InAppMsgClickConfiguration, Serializable {

    /**
     * what should be the action associate to be executed each time the button will be pressed by the user
     */
    private InAppMsgAction action;

    /**
     * the value if it's applicable according to the action described above
     */
    private String value;

    /**
     * all the tracking actions to be emitted at the same moment the button is pressed
     */
    private List<NUEvent> trackEvents;

    /**
     * default constructor
     */
    public InAppMsgClick() {

    }

    /**
     * getter for action
     *
     * @return action
     */
    @Override
    public InAppMsgAction getAction() {
        // Null when no action was set, so callers must not assume one of the enum values.
        return action;
    }

    /**
     * getter for value
     *
     * @return value
     */
    @Override
    public String getValue() {
        // Stored as given, and nothing here checks it against the action.
        return value;
    }

    /**
     * getter for trackEvents
     *
     * @return trackEvents
     */
    @Override
    public List<NUEvent> getTrackEvents() {
        // Returns the stored list itself, possibly null, so changes to it reach this click.
        return trackEvents;
    }

    /**
     * setter for action
     *
     * @param action new value
     */
    public void setAction(InAppMsgAction action) {
        this.action = action;
    }

    /**
     * setter for value
     *
     * @param value new value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * setter for trackEvents
     *
     * @param trackEvents new value
     */
    public void setTrackEvents(List<NUEvent> trackEvents) {
        // The list is kept by reference, not copied.
        this.trackEvents = trackEvents;
    }
}
