package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * the interactions received with each in-app message
 */
public class InAppMsgInteractions implements Serializable {

    /**
     * represents the interactions generated for the first button from the in-app message
     */
    private InAppMsgClick click0;

    /**
     * represents the interactions generated for the second button from the in-app message
     */
    private InAppMsgClick click1;

    /**
     * the interactions linked with a click on the in-app message
     */
    private InAppMsgClick click;

    /**
     * the interactions linked with dismissing the in-app message
     */
    private InAppMsgClick dismiss;

    /**
     * the tracking parameters of the in-app message
     */
    private String nuTrackingParams;

    /**
     * getter for click
     *
     * @return click
     */
    public InAppMsgClick getClick() {
        // Each of the four click entries stays null until set, so read them with a null check.
        return click;
    }

    /**
     * setter for click
     *
     * @param click new value
     */
    public void setClick(InAppMsgClick click) {
        this.click = click;
    }

    /**
     * getter for click0
     *
     * @return click0
     */
    public InAppMsgClick getClick0() {
        // click0 and click1 are separate from click, so a button press and a tap on the message
        // can carry different actions.
        return click0;
    }

    /**
     * setter for click0
     *
     * @param click0 new value
     */
    public void setClick0(InAppMsgClick click0) {
        this.click0 = click0;
    }

    /**
     * getter for click1
     *
     * @return click1
     */
    public InAppMsgClick getClick1() {
        return click1;
    }

    /**
     * setter for click1
     *
     * @param click1 new value
     */
    public void setClick1(InAppMsgClick click1) {
        this.click1 = click1;
    }

    /**
     * getter for dismiss
     *
     * @return dismiss
     */
    public InAppMsgClick getDismiss() {
        // Getters return the stored objects, so edits through them change this instance.
        return dismiss;
    }

    /**
     * setter for dismiss
     *
     * @param dismiss new value
     */
    public void setDismiss(InAppMsgClick dismiss) {
        this.dismiss = dismiss;
    }

    /**
     * getter for nuTrackingParams
     *
     * @return nuTrackingParams
     */
    public String getNuTrackingParams() {
        // Kept as one opaque string, and this class does not parse it.
        return nuTrackingParams;
    }

    /**
     * setter for nuTrackingParams
     *
     * @param nuTrackingParams new value
     */
    public void setNuTrackingParams(String nuTrackingParams) {
        this.nuTrackingParams = nuTrackingParams;
    }
}
