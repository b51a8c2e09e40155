package app.cart.model.state;

/**
 * State of the tracker session.
 */
public enum ConfigState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED,
    FAILED_NO_NETWORK,
    FAILED_SERVER_ERROR
}
