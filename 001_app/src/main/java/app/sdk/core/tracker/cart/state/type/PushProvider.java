package app.sdk.core.tracker.cart.state.type;

/**
 * Services that issue push tokens.
 */
public enum PushProvider {
    GOOGLE
}
