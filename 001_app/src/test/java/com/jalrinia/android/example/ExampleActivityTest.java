/*
 * Runs the example app under Robolectric against a local tracker server and checks what that
 * server receives for each SDK job. Each test starts from reset SDK singletons and a new server,
 * and most then call startSession before acting. The SDK's work runs on its own executor, so every
 * check polls through await, which idles the main looper between tries. collected returns the
 * first request whose data map matches, so assertions read the short keys the SDK sends, such as
 * a0 for events, sv0 for user variables and pu0 for purchases. stop shuts down the executor and
 * the server so that no task from one test reaches the next.
 */
package com.jalrinia.android.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrinia.android.R;
import com.jalrinia.android.tracker.NUActionEvent;
import com.jalrinia.android.tracker.NUCartManager;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.firebase.NUFirebaseMessagingService;
import com.jalrinia.android.tracker.model.NUCartItem;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.tracker.model.NUUser;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import app.cart.InAppMessageCache;
import app.cart.InAppMessageHandler;
import app.cart.TrackerManager;
import app.cart.TrackingController;
import app.cart.model.state.ConfigState;
import app.net.retrofit.RetrofitClient;
import app.storage.TaskType;
import app.task.core.AnalyticsHelper;
import app.task.core.TaskExecutor;
import app.tracker.inapp.bridge.JsEventBridge;
import app.tracker.inapp.view.InAppFragment;
import stub.tracker.TrackerServer;

/**
 * The example app against the tracker server on the port of its nextuser.properties: one test per
 * job of the SDK, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    /**
     * Integer.getInteger reads a system property; if tracker.port is unset, unboxing null fails
     * when the class is initialised. It must be the port named in the app's nextuser.properties.
     */
    static final int PORT = Integer.getInteger("tracker.port");
    /**
     * Replaced in aRefusedCollectIsQueuedAgain and set to null in answerTheSessionWith, which is
     * why stop and await check it for null.
     */
    TrackerServer server;
    /**
     * Moves the activity through start, resume and pause; those steps start or leave the session.
     */
    ActivityController<ExampleActivity> controller;
    ExampleActivity activity;

    /** The app is created and the SDK initialised; the session starts when the activity resumes. */
    @Before
    public void createApp() throws Exception {
        // Each test gets a fresh temp directory as the server's messageDir, into which tests write
        // message files.
        server = new TrackerServer(PORT, Files.createTempDirectory("iam"));
        startApp();
    }

    void startApp() throws InterruptedException {
        // Clears the static singletons before building the activity, so it creates a fresh SDK
        // rather than reusing the previous test's; the restart in initialiseStartsASession depends
        // on this as well.
        TrackerManager.instance = null;
        TaskExecutor.instance = null;
        AnalyticsHelper.prefs = null;
        // create() runs onCreate only, so the activity is neither started nor resumed and no
        // session exists yet.
        controller = Robolectric.buildActivity(ExampleActivity.class).create();
        activity = controller.get();
        // The presence of the InAppMessageHandler module is taken as the sign that initialisation
        // has finished.
        await("initialised", () -> TrackerManager.getInstance().getModule(InAppMessageHandler.class) != null);
    }

    /** Nothing of this test's SDK reaches the next test's server. */
    @After
    public void stop() throws InterruptedException {
        // The executor is stopped before the server, so queued tasks are dropped instead of being
        // sent while the server goes away; shutdownNow also interrupts running tasks.
        TaskExecutor.getInstance().executor.shutdownNow();
        if (server != null) {
            server.stop();
        }
        // Waits up to ten seconds for interrupted tasks to end once the server is gone.
        TaskExecutor.getInstance().executor.awaitTermination(10, TimeUnit.SECONDS);
        // The HTTP client is static, so idle connections to this server are evicted before the
        // next test opens its own.
        RetrofitClient.httpClient.connectionPool().evictAll();
    }

    void startSession() throws InterruptedException {
        // The session begins on resume, so start() alone would not be enough.
        controller.start().resume();
        await("session", () -> NextUser.getTracker().hasSession());
    }

    void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 500 tries with a 20 ms sleep between them gives about ten seconds plus idle time;
        // idling the main looper each round runs posted work such as fragment transactions.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The message lists everything the server collected, or null once a test has dropped the
        // server.
        fail("Timed out waiting for " + what + "; collected: " + (server != null ? server.collected() : null));
    }

    /** The data of the first collected request whose data matches. */
    Map<String, Object> collected(String what, Predicate<Map<String, Object>> matches) throws InterruptedException {
        // A one-element array lets the lambda hand its match out, because a captured local must be
        // effectively final.
        Object[] found = new Object[1];
        await(what, () -> {
            for (Map<String, Object> record : server.collected()) {
                // Each record holds the request's fields under data; the unchecked cast relies on
                // that shape.
                if (matches.test((Map<String, Object>) record.get("data"))) {
                    found[0] = record.get("data");
                    return true;
                }
            }
            return false;
        });
        // Non-null here, since await either saw a match or failed the test.
        return (Map<String, Object>) found[0];
    }

    @Test
    public void initialiseStartsASession() throws Exception {
        startSession();
        // Exactly one session after the first start.
        assertEquals(1, server.sessions().size());
        String device = (String) collected("device", data -> data.containsKey("sd")).get("sd");
        assertTrue(device, device.contains("os=Android"));
        // A restarted app starts its session as the device it stored.
        String cookie = server.sessions().values().iterator().next();
        // Stops the old SDK's executor so its tasks can't run alongside the restarted one.
        TaskExecutor.getInstance().executor.shutdownNow();
        TaskExecutor.getInstance().executor.awaitTermination(10, TimeUnit.SECONDS);
        startApp();
        startSession();
        // Two sessions with the same cookie show that the restarted app reused the device identity
        // it stored.
        assertEquals(List.of(cookie, cookie), new ArrayList<>(server.sessions().values()));
    }

    @Test
    public void tracksAnEventAndAScreen() throws Exception {
        startSession();
        activity.trackEventAndScreen();
        // a0 carries the event name and its parameters joined by commas.
        collected("event", data -> "example_event,first".equals(data.get("a0")));
        collected("screen", data -> "android-com.jalrinia.android://example_screen".equals(data.get("pv0")));
    }

    @Test
    public void tracksTheUserAndItsVariables() throws Exception {
        startSession();
        activity.trackUser();
        String user = (String) collected("user", data -> data.containsKey("s")).get("s");
        // s carries the user fields as key=value pairs, with firstName sent as firstname.
        assertTrue(user, user.contains("email=user@example.org") && user.contains("firstname=Ada"));
        // sv0 carries the first user variable as name=value.
        collected("variables", data -> "plan=gold".equals(data.get("sv0")));
        // The tracker's user object keeps the variable locally as well.
        assertEquals("gold", NextUser.getTracker().getUser().getVariable("plan"));
    }

    @Test
    public void cartChangesAndCheckoutSendThePurchase() throws Exception {
        startSession();
        // The cart manager may still be null just after the session starts, so the test waits for
        // it.
        await("cart", () -> NextUser.getCartManager() != null);
        activity.buy();
        String purchase = (String) collected("purchase", data -> data.containsKey("pu0")).get("pu0");
        // The purchase string ends with the item and then the details, with each dot in a number
        // written as _dot_, so 12.5 becomes 12_dot_5 and 4.5 becomes 4_dot_5; discount, tax,
        // affiliation, state and zip were never set and do not appear, while incomplete appears as
        // 0.
        assertTrue(purchase, purchase.endsWith(",Shoe=SKU:sku-1;category:shoes;price:12_dot_5;quantity:2"
                + ",_=shipping:4_dot_5;currency:EUR;incomplete:0;method:card;city:Lisbon"));
        // The cart is also stored as a user variable named cart.
        collected("cart variable", data -> String.valueOf(data.get("sv0")).startsWith("cart="));
        collected("purchase_completed", data -> "purchase_completed".equals(data.get("a0")));
    }

    @Test
    public void aLongCartKeepsEachChangeAndItsCheckout() throws Exception {
        startSession();
        await("cart", () -> NextUser.getCartManager() != null);
        NUCartManager cart = NextUser.getCartManager();
        // Six separate changes come before the checkout; the purchase must still include the last
        // one, Item6.
        for (int i = 1; i <= 6; i++) {
            cart.addOrUpdateItem(new NUCartItem("sku-" + i, "Item" + i, 1.0, 1));
        }
        cart.setTotal(6.0);
        cart.checkout();
        String purchase = (String) collected("purchase", data -> data.containsKey("pu0")).get("pu0");
        assertTrue(purchase, purchase.contains("Item6=SKU:sku-6"));
    }

    @Test
    public void registersAndUnregistersThePushToken() throws Exception {
        startSession();
        // The session start registers the push service's token.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Polls the server's registrations for one that holds the push service's current token.
        await("registration", () -> server.registered().values().stream()
                .anyMatch(r -> String.valueOf(r.get("token")).contains(token)));
        // Registration also sets the user variable android_subscribed=true.
        collected("subscribed variable", data -> "android_subscribed=true".equals(data.get("sv0")));
        activity.unregisterPushToken();
        await("unsubscription", () -> server.unsubscribed().size() == 1);
        // Unsubscribing removes the registration, so the server's registered map ends up empty.
        assertTrue(server.registered().isEmpty());
    }

    @Test
    public void pushMessageShowsANotificationAndItsTapIsTracked() throws Exception {
        startSession();
        // The tag '7' becomes the notification id that is looked up below, and the _delivered and
        // _clicked lists name the events tracked on delivery and on tap.
        activity.receivePush(Robolectric.setupService(NUFirebaseMessagingService.class), Map.of("next_user",
                "{'type':'REMOTE_NOTIFICATION','_notification':{'notification':{'tag':'7','title':'Sale','body':'Shoes'}},"
                        + "'_delivered':[{'eventName':'push_delivered'}],'_clicked':[{'eventName':'push_tapped'}]}"));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        await("notification", () -> shadowOf(notifications).getNotification(7) != null);
        collected("delivered", data -> "push_delivered".equals(data.get("a0")));
        // Sending the notification's content intent acts as a tap.
        shadowOf(notifications).getNotification(7).contentIntent.send();
        collected("tap", data -> "push_tapped".equals(data.get("a0")));
    }

    @Test
    public void inAppMessageIsFetchedCachedShownAndItsClickTracked() throws Exception {
        startSession();
        // Written as sha11.json so the server can answer for the sha key sha11 pushed next; with
        // displayLimit 1, a single showing uses the message up.
        Files.writeString(server.messageDir.resolve("sha11.json"), "{'id':11,'type':'MODAL','displayLimit':1,"
                + "'body':{'title':{'text':'Hello'},'content':{'text':'A new offer'}},"
                + "'interactions':{'nuTrackingParams':'offer','click':{'action':'URL','value':'https://example.org/offer',"
                + "'trackEvents':[{'eventName':'offer_opened'}]}}}");
        // This push type carries only the sha key, and the SDK fetches the message itself.
        activity.receivePush(Robolectric.setupService(NUFirebaseMessagingService.class),
                Map.of("next_user", "{'type':'MOBILE_IN_APP_MSG_NOTIFICATION','sha_key':'sha11'}"));
        // System events start with an underscore and are followed by the message's
        // nuTrackingParams, here offer.
        collected("delivered", data -> "_delivered,offer".equals(data.get("a0")));
        InAppMessageCache cache = TrackerManager.getInstance().getModule(InAppMessageCache.class);
        await("cached", () -> cache.getMessageById(11) != null);
        // The cached message keeps the sha key it was fetched by.
        assertEquals("sha11", cache.getMessageById(11).getStorageIdentifier());
        // The message is shown as an InAppFragment placed in the activity's content view.
        await("shown", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof InAppFragment);
        collected("displayed", data -> "_displayed,offer".equals(data.get("a0")));
        View text = activity.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.nextuser_iam_text);
        assertEquals("A new offer", ((TextView) text).getText().toString());
        // A click within half a second of showing counts as no reaction.
        Thread.sleep(600);
        text.performClick();
        collected("click events", data -> "offer_opened".equals(data.get("a0")));
        // A click sends both the message's own trackEvents and the system _clicked event.
        collected("clicked", data -> "_clicked,offer".equals(data.get("a0")));
        // With displayLimit 1, the click both dismisses the message and drops it from the cache.
        await("dismissed and used up", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) == null
                && cache.getMessageById(11) == null);
        // Tracked events are checked for messages they bring.
        await("event checked", () -> server.checkedEvents().stream().anyMatch(c -> String.valueOf(c.get("event")).contains("offer_opened")));
    }

    @Test
    public void aMessageLeftWithinHalfASecondIsShownAgainOnReturn() throws Exception {
        startSession();
        Files.writeString(server.messageDir.resolve("sha12.json"), "{'id':12,'type':'MODAL','displayLimit':1,"
                + "'body':{'title':{'text':'Hello'},'content':{'text':'Left early'}},'interactions':{'nuTrackingParams':'early'}}");
        activity.receivePush(Robolectric.setupService(NUFirebaseMessagingService.class),
                Map.of("next_user", "{'type':'MOBILE_IN_APP_MSG_NOTIFICATION','sha_key':'sha12'}"));
        await("shown", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof InAppFragment);
        ((InAppFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).shownAt = System.currentTimeMillis();
        // shownAt was just set to now, so this pause falls within half a second of showing; the
        // fragment is removed when the activity is left, but the message is kept.
        controller.pause();
        await("left", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) == null);
        controller.resume();
        // The early leave did not use up the single display, so resuming shows the message again.
        await("shown again", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof InAppFragment);
    }

    /** A web view that loads its page as a device does: the client hears that the page has finished. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Runs the client's page-load callbacks around the shadowed load, so SDK code that waits
         * for the page to finish can go on.
         */
        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            performNoPageLoadClientCallbacks();
        }
    }

    /** Places an HTML message, pushes its sha and returns the web view shown, past the half second of no reaction. */
    WebView showHtmlMessage(int id) throws Exception {
        Files.writeString(server.messageDir.resolve("page" + id + ".json"), "{'id':" + id + ",'type':'MODAL','displayLimit':1,"
                + "'body':{'contentHTML':{'html':'<a href=\"nextuser://nuClose\">Close</a>','css':'a{color:red}'}},"
                + "'interactions':{'nuTrackingParams':'page'}}");
        activity.receivePush(Robolectric.setupService(NUFirebaseMessagingService.class),
                Map.of("next_user", "{'type':'MOBILE_IN_APP_MSG_NOTIFICATION','sha_key':'page" + id + "'}"));
        await("shown", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof InAppFragment);
        // Waits past the half second in which a reaction does not count.
        Thread.sleep(600);
        // state.webView is the view into which the fragment renders the HTML.
        return ((InAppFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).state.webView;
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void htmlInAppMessageTracksFromItsPageClosesAndOpensDeepLinks() throws Exception {
        startSession();
        WebView page = showHtmlMessage(12);
        // Once the page has loaded, the last URL loaded into the view is a javascript: one.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        ((JsEventBridge) shadowOf(page).getJavascriptInterface("nuInternalBridge"))
                .trackEvent("{'eventName':'page_event','parameters':['x']}");
        // The page's nuInternalBridge object takes an event as JSON and tracks it like any other,
        // giving page_event,x.
        collected("bridge event", data -> "page_event,x".equals(data.get("a0")));
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "nextuser://nuCustomEvent?nuEvent=link_event,y"));
        collected("link event", data -> "link_event,y".equals(data.get("a0")));
        client.shouldOverrideUrlLoading(page, "nextuser://nuClose");
        // nuClose tracks _clicked for the message, with its params page.
        collected("closed", data -> "_clicked,page".equals(data.get("a0")));
        InAppMessageCache cache = TrackerManager.getInstance().getModule(InAppMessageCache.class);
        // Closing uses up the single display just as a click does.
        await("dismissed", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) == null
                && cache.getMessageById(12) == null);

        // A deep link opens in the app that views it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registers an activity that views https links, so the deep link has an app to resolve to.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, view);
        page = showHtmlMessage(13);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nextuser://nuCustomLink?nuUrl=https%3A%2F%2Fexample.org%2Foffer");
        // Opening the link also dismisses the message.
        await("deep link", () -> activity.getFragmentManager().findFragmentById(android.R.id.content) == null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/offer", opened.getDataString());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void observersAreToldOfEachActionAndDisableStopsTracking() throws Exception {
        startSession();
        activity.trackEventAndScreen();
        activity.trackUser();
        // Each action triggered so far is reported, including the start of the session itself.
        await("actions", () -> activity.actions.containsAll(List.of(NUActionEvent.SESSION_INITIALIZATION,
                NUActionEvent.TRACK_EVENT, NUActionEvent.TRACK_SCREEN, NUActionEvent.TRACK_USER, NUActionEvent.TRACK_USER_VARIABLES)));
        NUUser user = new NUUser();
        user.setCustomerID("customer-1");
        NextUser.getTracker().setUser(user);
        // setUser holds on to the very object it was passed.
        assertSame(user, NextUser.getTracker().getUser());

        NextUser.getTracker().disable();
        // Once disabled, trackEvent returns false, yet the existing session stays in place.
        assertFalse(NextUser.getTracker().trackEvent(new NUEvent("after_disable")));
        assertTrue(NextUser.getTracker().hasSession());
    }

    @Test
    public void trackingBeforeTheSessionIsQueuedAndSentOnceItStarts() throws Exception {
        // Before any session, trackEvent returns false and nothing reaches the server, but the
        // event is held back.
        assertFalse(NextUser.getTracker().trackEvent(new NUEvent("early")));
        assertTrue(server.collected().isEmpty());
        startSession();
        // Once the session starts, the held event is sent.
        collected("queued event", data -> "early".equals(data.get("a0")));
    }

    /** The session request is answered once with the given answer, by a server that then goes away. */
    void answerTheSessionWith(MockResponse answer) throws Exception {
        // The tracker server has to release the port before MockWebServer can bind to it.
        server.stop();
        server = null;
        MockWebServer gateway = new MockWebServer();
        // Only one answer is queued, and the gateway shuts down right after, so later requests
        // find nothing listening.
        gateway.enqueue(answer);
        gateway.start(InetAddress.getByName("127.0.0.1"), PORT);
        try {
            controller.start().resume();
            await("failed session", () -> TrackerManager.getInstance().state.state == ConfigState.FAILED_SERVER_ERROR);
        } finally {
            // Shut down even when the wait fails, so the port is free for the next test.
            gateway.shutdown();
        }
    }

    @Test
    public void sessionErrorsLeaveTheSessionFailed() throws Exception {
        // An error answer that isn't JSON may be retried at the next resume.
        answerTheSessionWith(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        // With no server the failure counts as a lost network, which a resume does not retry.
        controller.pause().resume();
        // The second resume finds nothing on the port, which ends in FAILED_NO_NETWORK instead.
        await("no network", () -> TrackerManager.getInstance().state.state == ConfigState.FAILED_NO_NETWORK);
        // Neither failure leaves a session.
        assertFalse(NextUser.getTracker().hasSession());
    }

    @Test
    public void aSessionAnswerThatIsNoObjectLeavesTheSessionFailed() throws Exception {
        // A 200 whose body is a JSON array and not an object still ends in FAILED_SERVER_ERROR,
        // which answerTheSessionWith waits for.
        answerTheSessionWith(new MockResponse().setResponseCode(200).setBody("[]"));
    }

    @Test
    public void aRefusedCollectIsQueuedAgain() throws Exception {
        startSession();
        // Waits for the device data so the session is known to be in use before the server is
        // replaced.
        collected("device", data -> data.containsKey("sd"));
        // A server that forgot the session refuses what is collected in it.
        server.stop();
        // A new server on the same port has no record of the session.
        server = new TrackerServer(PORT, Files.createTempDirectory("iam"));
        TrackingController tracking = TrackerManager.getInstance().getModule(TrackingController.class);
        // trackEvent returns true here because a session exists; the refusal only comes when the
        // request is sent.
        assertTrue(NextUser.getTracker().trackEvent(new NUEvent("refused")));
        // The refused task returns to pendingTasks with type TRACK_EVENT.
        await("requeued", () -> tracking.pendingTasks.stream().anyMatch(p -> p.type == TaskType.TRACK_EVENT));
        // The new server collected nothing, because it refused the request.
        assertTrue(server.collected().isEmpty());
    }
}
