package app.iam.webview.action;

import java.io.Serializable;

public enum ActionType implements Serializable {
    /**
     * Authorities are compared case-insensitively with link hosts. The matcher walks values() by
     * index, so declaration order and count matter.
     */
    CLOSE("nuClose"), CUSTOM_LINK("nuCustomLink"), SOCIAL_SHARE("nuSocialShare"), CUSTOM_EVENT("nuCustomEvent"), UNKNOWN("unknown");

    public final String authority;

    ActionType(String authority) {
        this.authority = authority;
    }
}
