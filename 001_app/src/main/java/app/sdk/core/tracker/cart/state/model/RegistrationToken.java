package app.sdk.core.tracker.cart.state.model;

import app.sdk.core.tracker.cart.state.type.PushProvider;

/**
 * The push token of this device and the service that issued it.
 */
public class RegistrationToken {
    private String token;
    private PushProvider provider;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProvider(PushProvider provider) {
        this.provider = provider;
    }
}
