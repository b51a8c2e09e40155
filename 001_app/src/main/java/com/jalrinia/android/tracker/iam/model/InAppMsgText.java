package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * A text of an in-app message with its optional colour, alignment and size (0 when unset).
 */
public class InAppMsgText implements Serializable {

    private String text;
    private String textColor;
    private InAppMsgAlign align;
    private float textSize;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public InAppMsgAlign getAlign() {
        return align;
    }

    public float getTextSize() {
        return textSize;
    }
}
