package app.storage;

import app.tracker.impl.core.module.model.cart.CartSnapshot;

/**
 * CartManager does its setup in onFailure rather than a constructor.
 */
public interface TrackerModule {

    void onFailure(CartSnapshot snapshot);

    void disable();
}
