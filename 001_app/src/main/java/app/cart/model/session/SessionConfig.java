package app.cart.model.session;

import java.util.Map;

/**
 * What every tracker and AI request carries: the tracking id (with the optional activity), the
 * API key, the device and session cookies and the custom app name.
 */
public class SessionConfig {
    public String trackingId;
    public String activity;
    public String customAppName;
    public String apiKey;
    public String deviceCookie;
    public String sessionCookie;
    public Map<String, String> userVariables;
}
