/*
 * Actions an in-app message control can trigger, each paired with the lowercase string used in
 * message data.
 */
package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

public enum InAppMsgAction implements Serializable {
    DISMISS ("dismiss"),

    URL("url"),

    DEEP_LINK("deep_link");

    private final String value;

    InAppMsgAction(String value) {
        this.value = value;
    }

    /**
     * Matches case-insensitively against the stored string, so "URL" and "url" both give URL; null
     * or an unknown value throws IllegalArgumentException.
     */
    public static InAppMsgAction getEnum(String value) {
        if (value != null) {
            for (InAppMsgAction temp : values()) {
                if (value.equalsIgnoreCase(temp.getValue())) {
                    return temp;
                }
            }
        }

        throw new IllegalArgumentException();
    }

    public String getValue() {
        return this.value;
    }

    public Object getValueAsObject() {
        return getValue();
    }


}
