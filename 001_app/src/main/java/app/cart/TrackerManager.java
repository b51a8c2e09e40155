/*
 * Singleton entry point of the tracker API. It holds the CartSnapshot state, the list of attached
 * modules and the action observers. `initialize` stores the application, initializes the state and
 * dispatches an ApplicationInitTask. That task's success replaces the state, attaches
 * TrackingController and creates the in-app modules. Each public tracking call builds a payload
 * and hands it to TrackingController.sendTrack with a TaskType. Finished tasks come back through
 * `onSuccess`/`onFailure`, which update state, may create more modules or send follow-up tracks,
 * and then notify observers. Modules are looked up by exact class, so each one must be created
 * before its first use.
 */
package app.cart;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrinia.android.tracker.NUActionEvent;
import com.jalrinia.android.tracker.NUActionObserver;
import com.jalrinia.android.tracker.NUNotificationsManager;
import com.jalrinia.android.tracker.NUTracker;
import com.jalrinia.android.tracker.core.NURemoteMessageBroadcastReceiver;
import com.jalrinia.android.tracker.firebase.configuration.NUNotificationData;
import com.jalrinia.android.tracker.firebase.configuration.NURemoteMessageType;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.tracker.model.NUEventBuilder;
import com.jalrinia.android.tracker.model.NUNotification;
import com.jalrinia.android.tracker.model.NUUser;
import com.jalrinia.android.tracker.model.NUUserVariables;
import com.jalrinia.android.util.GsonUtils;
import com.jalrinia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.task.core.AnalyticsHelper;
import app.task.core.Task;
import app.task.core.TaskExecutor;
import app.task.core.TaskListener;
import app.storage.TaskType;
import app.storage.TrackerModule;
import app.remote.response.StartSessionResponse;
import app.remote.task.CollectEventsTask;
import app.remote.task.TrackerServiceTask;
import app.download.ApplicationInitTask;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.sdk.core.tracker.cart.state.model.RegistrationToken;
import app.sdk.core.tracker.cart.state.model.ScreenEvent;
import app.cart.model.state.ConfigState;
import app.sdk.core.tracker.cart.state.type.PushProvider;

public class TrackerManager implements NUTracker, TaskListener, NUNotificationsManager {
    /**
     * Volatile so that the double-checked locking in `getInstance` publishes a fully constructed
     * instance.
     */
    public static volatile TrackerManager instance;
    public static Logger logger = LoggerFactory.getLogger(TrackerManager.class);
    /**
     * Loaded in `initialize` and copied into every ScreenEvent. It stays null until the label
     * loads successfully.
     */
    public static String appName;

    /**
     * Guards `observers`: registration, removal and the notification loop all synchronize on it.
     */
    public final Object lock;

    public CartSnapshot state;
    public CartJob handler;

    public Application application;
    public List<NUActionObserver> observers;
    /**
     * Set in `initialize` and reported by `initialized()`. It is not reset anywhere here.
     */
    public boolean sdkInitialized;
    public List<TrackerModule> modules;

    /**
     * The constructor registers with TaskExecutor at once, and TrackingController is the only
     * module until application init succeeds.
     */
    public TrackerManager(){
        state = new CartSnapshot();
        handler = AnalyticsHelper.createActionHandler();

        modules = new ArrayList<>();
        modules.add(new TrackingController());
        observers = new ArrayList<>();
        lock = new Object();

        TaskExecutor.getInstance().addListener(this);
    }

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
    public static TrackerManager getInstance() {
        if (instance == null) {
            synchronized (TrackerManager.class) {
                if (instance == null)
                    instance = new TrackerManager();
            }
        }
        return instance;
    }

    /**
     * Only TrackerServiceTask results with one of the six mapped types reach observers. The
     * success flag is true only when a result exists and reports success. Example: a TRACK_EVENT
     * task whose result is not successful calls `onAction(TRACK_EVENT, context, false)`.
     */
    public final void notifyObservers(Task task) {
        if (this.observers.isEmpty()) {
            return;
        }

        if (task instanceof TrackerServiceTask) {
            NUActionEvent actionResult = null;

            switch (task.getTaskType()) {

                // Task types with no case here, APPLICATION_INITIALIZATION among them, notify
                // nobody.
                case SESSION_INITIALIZATION: {
                    actionResult = NUActionEvent.SESSION_INITIALIZATION;
                    break;
                }
                case TRACK_USER: {
                    actionResult = NUActionEvent.TRACK_USER;
                    break;
                }
                case TRACK_USER_VARIABLES: {
                    actionResult = NUActionEvent.TRACK_USER_VARIABLES;
                    break;
                }
                case TRACK_EVENT: {
                    actionResult = NUActionEvent.TRACK_EVENT;
                    break;
                }
                case TRACK_SCREEN: {
                    actionResult = NUActionEvent.TRACK_SCREEN;
                    break;
                }
                case TRACK_PURCHASE: {
                    actionResult = NUActionEvent.TRACK_PURCHASE;
                    break;
                }
            }

            if (actionResult!=null){
                synchronized (lock) {
                    for (NUActionObserver observer : this.observers) {
                        observer.onAction(actionResult,
                                ((TrackerServiceTask) task).contextData,
                                task.getResult() != null && task.getResult().isSuccess());
                    }
                }
            }
        }
    }

    /**
     * Synchronized so concurrent creations do not interleave on `modules`. The class needs a
     * public no-argument constructor for `newInstance`. If `attach` throws, the instance is
     * returned but not added; if `newInstance` fails, null is returned. Creating the same class
     * twice adds a second instance, but `getModule` keeps returning the first.
     */
    public final synchronized <T extends TrackerModule> T createModule(Class<T> moduleClass) {
        if (moduleClass == null) {
            return null;
        }

        TrackerModule module = null;
        try {
            module = moduleClass.newInstance();
            module.attach(state);
            modules.add(module);
        } catch (Exception e) {
            logger.error("NUManager initialization exception:", e);
        }
        //noinspection unchecked
        return (T) module;
    }


    /**
     * First call. Stores the application and starts the tracker initialization.
     */
    @Override
    public void initialize(Application application) {
        // A repeat call is ignored only when an active session exists; otherwise initialization
        // runs again.
        if (this.sdkInitialized && hasSession()) {
            logger.warn("NextUser tracker already initialized!");
            return;
        }

        this.sdkInitialized = true;
        this.application = application;

        try {
            // On failure `appName` keeps its earlier value, which is null on a first run.
            TrackerManager.appName = application.getApplicationContext().getApplicationInfo().loadLabel(application.getPackageManager()).toString();
        } catch (Exception e) {
            TrackerManager.logger.warn("Unable to load app name");
        }

        state.init(application);

        // Initialization continues asynchronously in `onSuccess` under APPLICATION_INITIALIZATION.
        Dispatcher.dispatch(new ApplicationInitTask(state));
    }

    /**
     * Create or update a user context.
     */
    @Override
    public boolean trackUser(NUUser user) {

            // The user is stored locally and its identifier copied into the identity before the
            // track is sent, so later tasks carry the new id.
            state.setUser(user);
            state.getIdentity().setUserId(user.getIdentifier());

            return this.getModule(TrackingController.class).sendTrack(user, TaskType.TRACK_USER, null);
    }

    /**
     * Update user variables based on the variables param.
     */
    @Override
    public boolean trackUserVariables(NUUserVariables variables) {

            // Variables are merged into the locally held user before being sent.
            if (variables != null && variables.getVariables() != null) {
                for (Map.Entry<String, String> varEntry : variables.getVariables().entrySet()) {
                    NUUser u = state!=null?state.getUser():null;
                    u.addVariable(varEntry.getKey(), varEntry.getValue());
                }
            }
            return this.getModule(TrackingController.class).sendTrack(variables, TaskType.TRACK_USER_VARIABLES, null);
    }

    /**
     * Return the {@link NUUser} added via set or track.
     */
    @Override
    public NUUser getUser() {
        return state!=null ? state.getUser() : null;
    }

    @Override
    public void setUser(NUUser user){
        state.setUser(user);
        state.getIdentity().setUserId(user.getIdentifier());
    }

    /**
     * Tracks a screen view.
     */
    @Override
    public boolean trackScreen(String screenName) {

            ScreenEvent screenEvent = new ScreenEvent();
            // `appName` is whatever `initialize` loaded, so screens tracked before that carry
            // null.
            screenEvent.setAppName(TrackerManager.appName);
            screenEvent.setScreenName(screenName);

            return this.getModule(TrackingController.class).sendTrack(screenEvent, TaskType.TRACK_SCREEN, null);

    }

    @Override
    public boolean trackEvent(NUEvent event) {
        // A single event is wrapped in a list, so TRACK_EVENT payloads are lists in both entry
        // points.
        return this.trackEvents(Arrays.asList(event));
    }

    @Override
    public boolean trackEvents(List<NUEvent> events) {
        return this.getModule(TrackingController.class).sendTrack(events, TaskType.TRACK_EVENT, null);
    }

    /**
     * Generic route for any task type; unregistering tokens uses it with a null payload.
     */
    public boolean track(Object tack, TaskType taskType) {
        return this.getModule(TrackingController.class).sendTrack(tack, taskType, null);
    }



    /**
     * Returns true if the session is active.
     */
    @Override
    public boolean hasSession() {
        return !(state==null) && state.isActive();
    }

    @Override
    public void viewedProduct(String productId) {
        // CartManager is created only after a successful session init, so this needs a completed
        // session init first.
        CartManager cart = this.getModule(CartManager.class);
        // The item list is created lazily on the first viewed product.
        if(cart.itemIds==null){
            cart.itemIds = new ArrayList<>();
        }
        cart.itemIds.add(productId);
    }

    @Override
    public void disable() {
        // Disables the modules in creation order, starting with TrackingController.
        for(TrackerModule module:this.modules){
            module.disable();
        }
    }

    @Override
    public void registerObserver(NUActionObserver observer) {
        synchronized (this.lock){
            this.observers.add(observer);
        }
    }

    @Override
    public void unregisterObserver(NUActionObserver observer) {
        synchronized (this.lock){
            this.observers.remove(observer);
        }
    }

    @Override
    public void onSuccess(Task task) {
        switch (task.getTaskType()) {

            case APPLICATION_INITIALIZATION: {
                ApplicationInitTask appTask = (ApplicationInitTask) (task);
                ApplicationInitTask.InitResult result = (ApplicationInitTask.InitResult) appTask.result;
                // The snapshot from the constructor is replaced by the loaded config, so
                // TrackingController is attached again to the new state.
                this.state = result.config;

                TrackingController module = this.getModule(TrackingController.class);
                module.attach(state);

                // The order matters: InAppMessageCache and InAppModule must exist before
                // InAppMessageHandler, which looks both up through `getModule` once it starts
                // handling tasks.
                List<Class<? extends TrackerModule>> addedModules = new ArrayList<>();
                addedModules.add(InAppMessageCache.class);
                addedModules.add(InAppModule.class);
                addedModules.add(ImageCache.class);
                addedModules.add(InAppMessageHandler.class);


                for(Class<? extends TrackerModule> className:addedModules){
                    this.createModule(className);
                }

                break;
            }

            case SESSION_INITIALIZATION: {
                CartSnapshot snapshot = this.state;
                StartSessionResponse session = (StartSessionResponse) task.getResult();
                String deviceCookie = session.deviceCookie;
                // The cookie is written to preferences only the first time, when none is stored
                // and the server sent one. The in-memory cookie and identity are updated in every
                // case.
                if (StringUtil.isEmpty(snapshot.getDeviceCookie()) && !StringUtil.isEmpty(deviceCookie)) {
                    AnalyticsHelper.setPreference(snapshot.getContext(), "device_cookie_key", deviceCookie);
                }
                snapshot.setDeviceCookie(deviceCookie);
                snapshot.getIdentity().setCookie(deviceCookie);
                this.state.config.sessionCookie = session.sessionCookie;
                // The session id is cleared, and the status moves to INITIALIZED, which is what
                // the `state.isActive()` check in `hasSession` reads.
                this.state.getIdentity().setSessionId(null);
                this.state.setStatus(ConfigState.INITIALIZED);
                // A CartManager is created on each successful session init, so `viewedProduct`
                // depends on this having happened.
                this.createModule(CartManager.class);
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdListener(this));
                break;
            }
            case TRACK_USER: {
                // The cast assumes that TRACK_USER tasks carry an NUUser as context data.
                NUUser user = (NUUser) (task instanceof CollectEventsTask ? ((CollectEventsTask) task).contextData : null);
                this.state.updateUser(user);
                break;
            }
            case TRACK_USER_VARIABLES: {
                NUUserVariables variables = (NUUserVariables) (task instanceof CollectEventsTask ? ((CollectEventsTask) task).contextData : null);
                // Merges the sent variables into the current user's variables, which the user may
                // not hold yet when it was replaced since.
                for (Map.Entry<String, String> variable : variables.getVariables().entrySet()) {
                    this.state.getUser().addVariable(variable.getKey(), variable.getValue());
                }
                break;
            }

            case TRACK_PURCHASE: {
                // A confirmed purchase triggers a follow-up "purchase_completed" event, which
                // returns here as TRACK_EVENT.
                this.trackEvent(new NUEventBuilder("purchase_completed").build());
                break;
            }

            case REGISTER_DEVICE_TOKEN: {
                // After the token is registered, the user is marked subscribed both locally and on
                // the server through a TRACK_USER_VARIABLES send. Being the last case, it needs no
                // `break`.
                this.trackEvent(new NUEventBuilder("android_subscribed").build());
                NUUserVariables var = new NUUserVariables();
                var.addVariable("android_subscribed", "true");
                if (var.getVariables() != null) {
                    for (Map.Entry<String, String> varEntry : var.getVariables().entrySet()) {
                        NUUser u = this.state!=null?this.state.getUser():null;
                        u.addVariable(varEntry.getKey(), varEntry.getValue());
                    }
                }
                this.getModule(TrackingController.class).sendTrack(var, TaskType.TRACK_USER_VARIABLES, null);
            }
        }

        // Observers are notified after the state updates above, including for types with no case
        // here.
        this.notifyObservers(task);
    }

    @Override
    public void onFailure(Task task) {
        if (task.getTaskType() == TaskType.APPLICATION_INITIALIZATION) {
            logger.error("NUTracker Initialization exception: " + task.getResult().getErrorMessage());
            // A failed application init drops the TrackingController's pending tasks.
            getModule(TrackingController.class).pendingTasks.clear();
        }

            this.notifyObservers(task);
    }

    @Override
    public int getPriority() {
        // Lowest possible priority value, compared with 0 for InAppMessageHandler.
        return Integer.MIN_VALUE;
    }

    /**
     * Matches the exact runtime class, so a subclass is not found. It returns the first match, or
     * null when the module has not been created yet.
     */
    public <T extends TrackerModule>T getModule(Class<T> moduleClass) {
        T found = null;
        for (TrackerModule module : this.modules) {

            if (module.getClass().equals(moduleClass)) {
                found = (T) module;
                break;
            }
        }
        return found;
    }

    @Override
    public boolean initialized() {
        return this.sdkInitialized;
    }


    @Override
    public void submitRegistrationToken(String token){

            RegistrationToken registrationToken = new RegistrationToken();
            registrationToken.setToken(token);
            // Tokens submitted here are always tagged with the GOOGLE provider.
            registrationToken.setProvider(PushProvider.GOOGLE);
            getModule(TrackingController.class).sendTrack(registrationToken, TaskType.REGISTER_DEVICE_TOKEN, null);

    }

    @Override
    public void unregisterRegistrationToken() {
        track(null, TaskType.UNREGISTER_DEVICE_TOKENS);

    }

    @Override
    public NUNotification onFCMPush(Map<String, String> extras, boolean show) {
        try {
            NUNotificationData notiData = AnalyticsHelper.parseNotificationData(extras);
            if (notiData == null) {
                return null;
            }

            if (show && notiData.getType().equals(NURemoteMessageType.REMOTE_NOTIFICATION)) {
                this.trackEvents(notiData.getDeliveredTrackActions());
                NUNotification notification = new NUNotification();
                notification.setAndroidConfig(notiData.getAndroidConfig());
                notification.setClickedEvents(notiData.getClickedTrackActions());
                notification.setDismissedEvents(notiData.getDismissedTrackActions());
                return notification;
            } else {
                Intent nuMessageIntent = new Intent(this.application, NURemoteMessageBroadcastReceiver.class);

                nuMessageIntent.setAction("action_new_rm_msg");
                nuMessageIntent.putExtra("data_message_key", GsonUtils.serializeJSONObject(notiData));
                this.application.sendBroadcast(nuMessageIntent);
            }
        } catch (Exception e) {
            TrackerManager.logger.debug(e.getMessage(), e);
        }


        return null;
    }


}
