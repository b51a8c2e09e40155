package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * The model of an in-app message
 */
public class InAppMessage implements Serializable {


    /**
     * The value of this field will be used a key for the internal local storage
     */
    private String storageIdentifier;

    /**
     * the id of the message
     */
    private int id;

    /**
     * the type of the layout SKINNY, MODAL, FULL
     */
    private InAppMsgLayoutType type;

    /**
     * the content of the in-app message
     */
    private InAppMsgBody body;

    /**
     * possibility of setting particular interactions for each button presented in the message
     */
    private InAppMsgInteractions interactions;

    /**
     * auto dismiss does the message needs to be auto dismissed after a specific time given
     */
    private boolean autoDismiss;

    /**
     * what should be the dismiss timeout for it to disappear from the screen
     */
    private int dismissTimeout;

    /**
     * how many times the message may be displayed
     */
    private int displayLimit;

    /**
     * the background color of the in-app message
     */
    private String backgroundColor;

    /**
     * color of X dismiss button if it's set
     */
    private String dismissColor;

    /**
     * show the dismiss button on the in-app message UI
     */
    private boolean showDismiss;

    /**
     * the position of the in-app message on the screen
     */
    private InAppMsgAlign position;

    /**
     * whether the buttons of the message are floating
     */
    private boolean floatingButtons;

    /**
     * getter for id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * setter for id
     *
     * @param id new value
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * getter for type
     *
     * @return type
     */
    public InAppMsgLayoutType getType() {
        return type;
    }

    /**
     * setter for type
     *
     * @param type new value
     */
    public void setType(InAppMsgLayoutType type) {
        this.type = type;
    }

    /**
     * getter for backgroundColor
     *
     * @return backgroundColor
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * setter for backgroundColor
     *
     * @param backgroundColor new value
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * getter for autoDismiss
     *
     * @return autoDismiss
     */
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    /**
     * setter for autoDismiss
     *
     * @param autoDismiss new value
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * getter for dismissTimeout
     *
     * @return dismissTimeout
     */
    public int getDismissTimeout() {
        // Stored as given. This class applies no unit or range and no link to autoDismiss.
        return dismissTimeout;
    }

    /**
     * setter for dismissTimeout
     *
     * @param dismissTimeout new value
     */
    public void setDismissTimeout(int dismissTimeout) {
        this.dismissTimeout = dismissTimeout;
    }

    /**
     * getter for floatingButtons
     *
     * @return floatingButtons
     */
    public boolean isFloatingButtons() {
        return floatingButtons;
    }

    /**
     * setter for floatingButtons
     *
     * @param floatingButtons new value
     */
    public void setFloatingButtons(boolean floatingButtons) {
        this.floatingButtons = floatingButtons;
    }

    /**
     * getter for body
     *
     * @return body
     */
    public InAppMsgBody getBody() {
        return body;
    }

    /**
     * setter for body
     *
     * @param body new value
     */
    public void setBody(InAppMsgBody body) {
        this.body = body;
    }

    /**
     * Read and written like the other fields. Nothing in this class enforces or lowers the limit.
     */
    public int getDisplayLimit() {
        return displayLimit;
    }

    public void setDisplayLimit(int displayLimit) {
        this.displayLimit = displayLimit;
    }

    public String getDismissColor() {
        return dismissColor;
    }

    public void setDismissColor(String dismissColor) {
        this.dismissColor = dismissColor;
    }

    public boolean isShowDismiss() {
        return showDismiss;
    }

    public void setShowDismiss(boolean showDismiss) {
        this.showDismiss = showDismiss;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends on id alone, and every other field, including storageIdentifier, is
        // ignored.
        boolean equals = false;

        // The exact class is not required, so subclasses of InAppMessage also compare by id.
        if (obj != null && obj instanceof InAppMessage) {
            InAppMessage other = (InAppMessage) obj;
            // Two messages with the same id are equal even when their content differs.
            return id == other.getId();
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with id-only equals, and all instances share one hash
        // bucket.
        return 0;
    }

    @Override
    public String toString() {
        // storageIdentifier is left out of this text.
        return "InAppMessage{" +
                "id=" + id +
                ", type=" + type +
                ", body=" + body +
                ", interactions=" + interactions +
                ", autoDismiss=" + autoDismiss +
                ", dismissTimeout=" + dismissTimeout +
                ", displayLimit=" + displayLimit +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", dismissColor='" + dismissColor + '\'' +
                ", showDismiss=" + showDismiss +
                ", position=" + position +
                ", floatingButtons=" + floatingButtons +
                '}';
    }

    /**
     * getter for interactions
     *
     * @return interactions
     */
    public InAppMsgInteractions getInteractions() {
        return interactions;
    }

    /**
     * setter for interactions
     *
     * @param interactions new value
     */
    public void setInteractions(InAppMsgInteractions interactions) {
        this.interactions = interactions;
    }



    public InAppMsgAlign getPosition() {
        return position;
    }

    public void setPosition(InAppMsgAlign position) {
        this.position = position;
    }

    /**
     * generate a copy of the current instance
     *
     * @return the new copy
     */
    public InAppMessage copy() {
        // Only body gets its own copy. interactions is shared, and the other fields are
        // primitives, enums or strings.
        InAppMessage inAppMessage = new InAppMessage();
        inAppMessage.setId(id);
        inAppMessage.setType(type);
        // body must be non-null here, or copy() throws NullPointerException.
        inAppMessage.setBody(body.copy());
        // The copy and the source share one interactions object, so edits to it show in both.
        inAppMessage.setInteractions(interactions);
        inAppMessage.setAutoDismiss(autoDismiss);
        inAppMessage.setDismissTimeout(dismissTimeout);
        inAppMessage.setDisplayLimit(displayLimit);
        inAppMessage.setBackgroundColor(backgroundColor);
        inAppMessage.setDismissColor(dismissColor);
        inAppMessage.setShowDismiss(showDismiss);
        inAppMessage.setPosition(position);
        inAppMessage.setFloatingButtons(floatingButtons);

        // storageIdentifier is not copied, so the new instance has it null.
        return inAppMessage;
    }

    public String getStorageIdentifier() {
        return storageIdentifier;
    }

    public void setStorageIdentifier(String storageIdentifier) {
        this.storageIdentifier = storageIdentifier;
    }
}
