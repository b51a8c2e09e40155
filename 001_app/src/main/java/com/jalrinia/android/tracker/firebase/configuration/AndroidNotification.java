package com.jalrinia.android.tracker.firebase.configuration;

import java.io.Serializable;
import java.util.List;

/**
 * What a push notification shows. The tag is the notification id, as a number. A title or body
 * loc key names a string resource of the host that is used, with its args, instead of the text.
 */
public class AndroidNotification implements Serializable {

    private String tag;
    private String title;
    private String body;
    private String titleLocKey;
    private List<String> titleLocArgs;
    private String bodyLocKey;
    private List<String> bodyLocArgs;
    private String icon;
    private String color;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getTitleLocKey() {
        return titleLocKey;
    }

    public List<String> getTitleLocArgs() {
        return titleLocArgs;
    }

    public String getBodyLocKey() {
        return bodyLocKey;
    }

    public List<String> getBodyLocArgs() {
        return bodyLocArgs;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }
}
