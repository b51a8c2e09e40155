package com.jalrinia.android.tracker;

import com.jalrinia.android.tracker.model.NUCartItem;
import com.jalrinia.android.tracker.model.NUPurchaseDetails;

/**
 * The shopping cart; checkout tracks the purchase and clears the cart.
 */
public interface NUCartManager {

    void setTotal(double value);

    void setDetails(NUPurchaseDetails purchaseDetails);

    void addOrUpdateItem(NUCartItem item);

    void removeCartItem(String itemId);

    void clearCart();

    void checkout();
}
