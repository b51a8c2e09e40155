/*
 * Plays the host app of the SDK: onCreate initialises the tracker and registers the activity as an
 * observer, and each public method performs one SDK job that the tests call directly. Every call
 * goes through the NextUser facade. Outcomes come back through onAction, which keeps the
 * successful ones in actions so tests can poll for them.
 */
package com.jalrinia.android.example;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrinia.android.tracker.NUActionEvent;
import com.jalrinia.android.tracker.NUActionObserver;
import com.jalrinia.android.tracker.NUCartManager;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.firebase.NUFirebaseMessagingService;
import com.jalrinia.android.tracker.model.NUCartItem;
import com.jalrinia.android.tracker.model.NUEventBuilder;
import com.jalrinia.android.tracker.model.NUPurchaseDetails;
import com.jalrinia.android.tracker.model.NUUser;
import com.jalrinia.android.tracker.model.NUUserVariables;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Example host app of the SDK: it initialises the SDK (settings in the asset nextuser.properties)
 * and calls each job through the facade NextUser. The SDK registers the push token itself once its
 * session starts.
 */
public class ExampleActivity extends Activity implements NUActionObserver {

    /** The actions the SDK reported as done. */
    public final List<NUActionEvent> actions = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the activity starts no session; the tests start one only by resuming it.
        NextUser.getTracker().initialize(getApplication());
        // Registered before any resume, so the observer can also hear SESSION_INITIALIZATION when
        // the session starts.
        NextUser.getTracker().registerObserver(this);
    }

    @Override
    public void onAction(NUActionEvent event, Object data, boolean success) {
        // Only successes are kept; the copy-on-write list can be read while an action is being
        // added without failing.
        if (success) {
            actions.add(event);
        }
    }

    public void trackEventAndScreen() {
        // The name and first parameter reach the server joined as example_event,first in field a0.
        NextUser.getTracker().trackEvent(new NUEventBuilder("example_event").withFirstParameter("first").build());
        NextUser.getTracker().trackScreen("example_screen");
    }

    public void trackUser() {
        NUUser user = new NUUser();
        user.setEmail("user@example.org");
        user.setFirstName("Ada");
        NextUser.getTracker().trackUser(user);
        NUUserVariables variables = new NUUserVariables();
        variables.addVariable("plan", "gold");
        NextUser.getTracker().trackUserVariables(variables);
    }

    public void buy() {
        NUCartManager cart = NextUser.getCartManager();
        // Price 12.5 times quantity 2 gives 25.0, which setTotal is given by hand below.
        NUCartItem shoe = new NUCartItem("sku-1", "Shoe", 12.5, 2);
        shoe.setCategory("shoes");
        cart.addOrUpdateItem(shoe);
        cart.setTotal(25.0);
        NUPurchaseDetails details = new NUPurchaseDetails();
        details.setShipping(4.5);
        details.setCurrency("EUR");
        details.setPaymentMethod("card");
        details.setCity("Lisbon");
        cart.setDetails(details);
        // Sends the items and details together; the tests then expect a purchase line in pu0, a
        // cart user variable and a purchase_completed event.
        cart.checkout();
    }

    public void unregisterPushToken() {
        NextUser.getNotificationsManager().unregisterRegistrationToken();
    }

    /** What the push service does with an arriving message. */
    public void receivePush(NUFirebaseMessagingService service, Map<String, String> data) {
        // Calls the service's handler directly with the data map, as the push service would on
        // delivery.
        service.onMessageReceived(new RemoteMessage(data));
    }
}
