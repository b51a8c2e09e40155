package app.tracker.impl.core.module.model.cart;

import com.google.gson.annotations.Expose;
import com.jalrinia.android.tracker.model.NUCartItem;
import com.jalrinia.android.tracker.model.NUPurchaseDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The cart: its id, items, total and purchase details. synced tells whether the server has this
 * state.
 */
public class CartState {
    @Expose
    public String cartId = UUID.randomUUID().toString();
    @Expose
    public List<NUCartItem> items = new ArrayList<>();
    @Expose
    public double total;
    @Expose
    public NUPurchaseDetails purchaseDetails;
    public boolean synced;

    /**
     * Removes every item with that id; true when one was removed.
     */
    public boolean removeItem(String itemId) {
        boolean removed = false;
        for (Iterator<NUCartItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(itemId)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
