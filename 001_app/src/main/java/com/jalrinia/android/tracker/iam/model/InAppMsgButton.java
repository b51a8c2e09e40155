package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * Defines the configuration of the button used on an InAppMessage
 */
public class InAppMsgButton extends InAppMsgText implements Serializable {

    /**
     * The background used for the selected button
     */
    private String selectedBGColor;

    /**
     * the background used by this button when it's not selected
     */
    private String unSelectedBgColor;

    /**
     * getter for selectedBGColor
     *
     * @return selectedBGColor
     */
    public String getSelectedBGColor() {
        // Not validated or defaulted, and null until set.
        return selectedBGColor;
    }

    /**
     * setter for selectedBGColor
     *
     * @param selectedBGColor new value
     */
    public void setSelectedBGColor(String selectedBGColor) {
        // Colors are plain strings, and no format is checked when they are set.
        this.selectedBGColor = selectedBGColor;
    }

    /**
     * getter for unSelectedBgColor
     *
     * @return unSelectedBgColor
     */
    public String getUnSelectedBgColor() {
        return unSelectedBgColor;
    }

    /**
     * setter for unSelectedBgColor
     *
     * @param unSelectedBgColor new value
     */
    public void setUnSelectedBgColor(String unSelectedBgColor) {
        this.unSelectedBgColor = unSelectedBgColor;
    }
}
