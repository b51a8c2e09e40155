package com.jalrinia.android.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.firebase.NUFirebaseMessagingService;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cart.InAppMessageHandler;
import app.cart.TrackerManager;
import app.net.retrofit.RetrofitClient;
import app.task.core.AnalyticsHelper;
import app.task.core.TaskExecutor;
import stub.tracker.TrackerServer;

/**
 * The example app against the tracker server on the port of its nextuser.properties, one test per
 * job of the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    TrackerServer server;
    ActivityController<ExampleActivity> controller;
    ExampleActivity activity;

    @Before
    public void startAppAndSession() throws Exception {
        server = current = new TrackerServer(Integer.getInteger("tracker.port"), Files.createTempDirectory("iam"));
        TrackerManager.instance = null;
        TaskExecutor.instance = null;
        AnalyticsHelper.prefs = null;
        controller = Robolectric.buildActivity(ExampleActivity.class).create();
        activity = controller.get();
        await("initialised", () -> TrackerManager.getInstance().getModule(InAppMessageHandler.class) != null);
        controller.start().resume();
    }

    @After
    public void stop() {
        TaskExecutor.getInstance().executor.shutdownNow();
        server.stop();
        RetrofitClient.httpClient.connectionPool().evictAll();
    }

    static TrackerServer current;
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what + " " + (current == null ? "" : current.collected()));
    }

    /** The data of the first collected request whose data matches. */
    Map<String, Object> collected(String what, Predicate<Map<String, Object>> matches) throws InterruptedException {
        Object[] found = new Object[1];
        await(what, () -> {
            for (Map<String, Object> record : server.collected()) {
                if (matches.test((Map<String, Object>) record.get("data"))) {
                    found[0] = record.get("data");
                    return true;
                }
            }
            return false;
        });
        return (Map<String, Object>) found[0];
    }

    @Test
    public void a1InitialiseStartsASession() throws Exception {
        await("session", () -> NextUser.getTracker().hasSession());
        assertEquals(1, server.sessions().size());
        // The device record goes out first once the session is there.
        Map<String, Object> device = collected("device", data -> data.containsKey("sd"));
        assertTrue((String) device.get("sd"), ((String) device.get("sd")).contains("os=Android"));
    }

    @Test
    public void a2TracksAnEventAndAScreen() throws Exception {
        activity.trackEventAndScreen();
        assertEquals("example_event,first", collected("event", data -> data.containsKey("a0")).get("a0"));
        collected("screen", data -> "android-com.jalrinia.android://example_screen".equals(data.get("pv0")));
    }

    @Test
    public void a3TracksTheUserAndItsVariables() throws Exception {
        await("session", () -> NextUser.getTracker().hasSession());
        activity.trackUser();
        String user = (String) collected("user", data -> data.containsKey("s")).get("s");
        assertTrue(user, user.contains("email=user@example.org") && user.contains("firstname=Ada"));
        collected("variables", data -> "plan=gold".equals(data.get("sv0")));
        assertEquals("gold", NextUser.getTracker().getUser().getVariable("plan"));
    }

    @Test
    public void a4CartChangesAndCheckoutSendThePurchase() throws Exception {
        await("cart", () -> NextUser.getCartManager() != null);
        activity.buy();
        String purchase = (String) collected("purchase", data -> data.containsKey("pu0")).get("pu0");
        assertTrue(purchase, purchase.endsWith(",Shoe=SKU:sku-1;price:12_dot_5;quantity:2"));
        collected("cart variable", data -> String.valueOf(data.get("sv0")).startsWith("cart="));
        collected("purchase_completed", data -> "purchase_completed".equals(data.get("a0")));
    }

    @Test
    public void a5RegistersAndUnregistersThePushToken() throws Exception {
        // The session start registers the push service's token.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        await("registration", () -> server.registered().values().stream()
                .anyMatch(r -> String.valueOf(r.get("token")).contains(token)));
        collected("subscribed variable", data -> "android_subscribed=true".equals(data.get("sv0")));
        activity.unregisterPushToken();
        await("unsubscription", () -> server.unsubscribed().size() == 1);
        assertTrue(server.registered().isEmpty());
    }

    @Test
    public void a6PushMessageShowsANotificationAndItsTapIsTracked() throws Exception {
        await("session", () -> NextUser.getTracker().hasSession());
        activity.receivePush(Robolectric.setupService(NUFirebaseMessagingService.class), Map.of("next_user",
                "{'type':'REMOTE_NOTIFICATION','_notification':{'notification':{'tag':'7','title':'Sale','body':'Shoes'}},"
                        + "'_delivered':[{'eventName':'push_delivered'}],'_clicked':[{'eventName':'push_tapped'}]}"));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        await("notification", () -> shadowOf(notifications).getNotification(7) != null);
        collected("delivered", data -> "push_delivered".equals(data.get("a0")));
        shadowOf(notifications).getNotification(7).contentIntent.send();
        collected("tap", data -> "push_tapped".equals(data.get("a0")));
    }
}
