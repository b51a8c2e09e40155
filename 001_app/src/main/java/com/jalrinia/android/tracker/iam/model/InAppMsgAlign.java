package com.jalrinia.android.tracker.iam.model;

import android.view.Gravity;

/**
 * Alignment of a text, or position of a message on the screen.
 */
public enum InAppMsgAlign {
    LEFT, CENTER, RIGHT, TOP, BOTTOM;

    /**
     * The matching Gravity; null gives CENTER.
     */
    public static int toGravity(InAppMsgAlign align) {
        if (align == null) {
            return Gravity.CENTER;
        }
        switch (align) {
            case LEFT:
                return Gravity.LEFT;
            case RIGHT:
                return Gravity.RIGHT;
            case TOP:
                return Gravity.TOP;
            case BOTTOM:
                return Gravity.BOTTOM;
            default:
                return Gravity.CENTER;
        }
    }
}
