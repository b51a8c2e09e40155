package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * HTML content of an in-app message and the CSS injected into it.
 */
public class InAppMsgContentHtml implements Serializable {

    private String html;
    private String css;

    public String getHtml() {
        return html;
    }

    public String getCss() {
        return css;
    }
}
