/*
 * Routes tracking work: sendTrack dispatches a prebuilt task, or a task type with its payload,
 * when the session snapshot is valid and the network is up, and otherwise keeps it in a pending
 * list capped at 100. As a TaskExecutor listener it reacts to results. A successful session start
 * marks the snapshot INITIALIZED, sends device details and replays the list; a failed start
 * records a failure state; other failures are queued again; a registered device token is stored as
 * a preference. attach() stores the snapshot and registers the lifecycle listener that drives
 * startConfig and screen tracking.
 */
package app.cart;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.core.internal.model.NUSubscriberDevice;
import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.util.AndroidUtil;
import com.jalrinia.android.util.NetworkUtil;
import com.jalrinia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cart.model.state.ConfigState;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.remote.response.StartSessionResponse;
import app.remote.task.DeviceTokenTask;
import app.remote.task.TrackerServiceTask;
import app.storage.TrackerModule;
import app.storage.TaskType;
import app.task.core.AnalyticsHelper;
import app.task.core.Task;
import app.task.core.TaskBase;
import app.task.core.TaskExecutor;
import app.task.core.TaskListener;

public class TrackingController implements TaskListener, TrackerModule {

    public static Logger logger = LoggerFactory.getLogger(TrackingController.class);

    /**
     * The same snapshot the lifecycle listener reads; its state field is changed by startConfig
     * and by both result callbacks.
     */
    public CartSnapshot config;
    public boolean disabled;

    /**
     * Bound to the looper of the thread that builds this controller; ScreenTrackTask instances run
     * there.
     */
    public Handler handler;

    public List<PendingTask> pendingTasks = new ArrayList<>();

    public TrackingController() {
        // Registering on the shared executor is what routes task results to onSuccess and
        // onFailure.
        TaskExecutor.getInstance().addListener(this);
        handler = new Handler(Looper.myLooper());
    }

    // Returns the given flag unchanged
    public static boolean passFlag(TrackingController controller, boolean flag) {
        return flag;
    }

    @Override
    public void attach(CartSnapshot snapshot) {
        this.config = snapshot;

        // Each call registers one more listener, so repeated attach calls would track each resume
        // more than once.
        TrackerManager.getInstance().application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));

    }

    @Override
    public void disable() {
        this.disabled = true;
    }


    /**
     * Returns true once dispatched. A disabled tracker returns false and drops the item without
     * queuing it. Returning false without that flag means the item was queued.
     */
    public boolean sendTrack(Object payload, TaskType taskType, TaskBase task) {
        if (disabled)
            return false;

        boolean isReady = config != null &&
                config.isValid() &&
                NetworkUtil.hasNetwork(TrackerManager.getInstance().application);

        if (!isReady) {

            logger.warn("Cannot sendTrackTask, config or network connection not available...");
            enqueue(payload, taskType, task);

            return false;
        }
        // A prebuilt task is dispatched as is; otherwise a new one is dispatched from the type and
        // payload.
        if (task != null)
            Dispatcher.dispatch(task);

        else
            Dispatcher.dispatch(taskType, payload);

        return true;
    }

    @Override
    public void onSuccess(Task task) {

        switch (task.getTaskType()) {

            case SESSION_INITIALIZATION:

                config.state = ConfigState.INITIALIZED;
                // The device record is dispatched before the pending list is replayed.
                trackDevice();
                flushPending();
                break;


            case REGISTER_DEVICE_TOKEN:
                DeviceTokenTask t = (DeviceTokenTask) task;
                AnalyticsHelper.setPreference(TrackerManager.getInstance().application, "user_token_key", t.deviceToken);
                break;
        }

    }

    @Override
    public void onFailure(Task task) {

        switch (task.getTaskType()) {
            case SESSION_INITIALIZATION:
                NUCommunicationResponse response = task.getResult() != null ? (StartSessionResponse) task.getResult() : null;
                // An HTTP code of 500 or more gives FAILED_NO_NETWORK, which the lifecycle
                // listener does not retry on resume. A 404, or no result at all, gives
                // FAILED_SERVER_ERROR, which a later resume retries.
                config.state = response != null && response.getHttpCode() >= 500 ? ConfigState.FAILED_NO_NETWORK : ConfigState.FAILED_SERVER_ERROR;
                break;

            default:
                // A failed task of any other kind is queued whole, to be dispatched again
                // unchanged.
                if (!(task instanceof TrackerServiceTask)) {
                    enqueue(null, null, (TaskBase) task);
                    break;
                }
                TrackerServiceTask t = (TrackerServiceTask) task;
                // TrackerServiceTask failures are queued as their type and context data, so a
                // fresh task is built when they are replayed.
                enqueue(t.contextData, t.taskType, null);

                break;
        }

    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    public void startConfig(CartSnapshot existing) {

        // No new request starts while one is in flight or after success; only other states lead to
        // a dispatch.
        if (existing.state.equals(ConfigState.INITIALIZED) || existing.state.equals(ConfigState.INITIALIZING))
            return;

        // The state is set before dispatching, so a resume arriving before the result does not
        // start a second request.
        existing.state = ConfigState.INITIALIZING;
        logger.debug("Start tracker config for sendTrackTask identifier: " + existing.identifier.value);

        Dispatcher.dispatch(TaskType.SESSION_INITIALIZATION, null);
    }


    public final void trackDevice() {


        CartSnapshot cart = config;
        Application application = TrackerManager.getInstance().application;


        NUSubscriberDevice device = new NUSubscriberDevice();
        device.setTrackingSource("nu.android");

        // The SDK version is read from resources once and kept on the snapshot for later calls.
        if (StringUtil.isEmpty(cart.trackingVersion))
            cart.trackingVersion = application.getResources().getString(R.string.sdk_version);

        device.setTrackingVersion(cart.trackingVersion);
        device.setOs("Android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);

        boolean isTablet = application.getResources().getBoolean(R.bool.isTablet);
        device.setMobile(!isTablet);
        device.setTablet(isTablet);
        device.setBrowser(AndroidUtil.getApplicationLabel(application));
        device.setBrowserVersion(AndroidUtil.getApplicationVersion(application));

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // For example, "1080x1920" for a portrait display of that size.
        device.setResolution(metrics.widthPixels + "x" + metrics.heightPixels);

        Dispatcher.dispatch(TaskType.TRACK_USER_DEVICE, device);
    }


    public final void enqueue(Object payload, TaskType taskType, TaskBase task) {
        // Once 100 items are waiting, new ones are dropped without any signal to the caller.
        if (pendingTasks.size() >= 100)
            return;

        PendingTask pt = new PendingTask();
        pt.task = task;
        pt.type = taskType;
        pt.payload = payload;

        pendingTasks.add(pt);
    }

    public final void flushPending() {
        // Each item is removed before it is resent. If sendTrack fails because the tracker is not
        // ready, that item is queued again at the end and the loop stops, so the queue order
        // rotates by one.
        while (pendingTasks.size() != 0) {
            PendingTask pending = pendingTasks.remove(0);
            if (!sendTrack(pending.payload, pending.type, pending.task))
                break;
        }
    }

    /**
     * Holds either a prebuilt task, or a type with its payload, for later replay through
     * sendTrack.
     */
    public class PendingTask {
        public Object payload;
        public TaskType type;
        public TaskBase task;
    }

}
