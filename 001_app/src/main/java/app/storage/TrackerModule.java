package app.storage;

import app.sdk.core.tracker.cart.state.model.CartSnapshot;

/**
 * CartManager does its setup in attach rather than a constructor.
 */
public interface TrackerModule {

    void attach(CartSnapshot snapshot);

    void disable();
}
