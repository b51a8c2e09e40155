package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;

/**
 * Cover image of an in-app message, by URL.
 */
public class InAppMsgCover implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
