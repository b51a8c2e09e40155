package app.sdk.core.tracker.cart.state.model;

/**
 * A screen view: the screen's name and the application's name.
 */
public class ScreenEvent {
    public String screenName;
    public String appName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
