package app.cart;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.model.NUInAppMessageResponse;
import com.jalrinia.android.util.GsonUtils;

import app.cart.model.session.SessionConfig;
import app.remote.task.CollectEventsTask;
import app.remote.task.DeviceTokenTask;
import app.remote.task.InAppMessageTask;
import app.remote.task.SessionTask;
import app.sdk.core.tracker.cart.state.model.RegistrationToken;
import app.storage.TaskType;
import app.task.core.Task;
import app.task.core.TaskBase;
import app.task.core.TaskExecutor;

/**
 * Turns a task type and its payload into the task that sends it, and hands tasks to the
 * TaskExecutor.
 */
public class Dispatcher {

    public static void dispatch(Task task) {
        TaskExecutor.getInstance().submitTask(task);
    }

    /**
     * Uses the session settings of the tracker's current state.
     */
    public static void dispatch(TaskType type, Object payload) {
        TrackerManager manager = TrackerManager.getInstance();
        dispatch(createTask(type, payload, manager.state.config, manager.handler));
    }

    /**
     * Tracking types go to the collect endpoint; the session, device token and in-app message
     * types to their own endpoints.
     */
    public static TaskBase createTask(TaskType type, Object payload, SessionConfig config, CartJob handler) {
        switch (type) {
            case SESSION_INITIALIZATION:
                return new SessionTask(payload, config);
            case REGISTER_DEVICE_TOKEN: {
                DeviceTokenTask task = new DeviceTokenTask(type, config, GsonUtils.serializeJSONObject(payload));
                task.deviceToken = ((RegistrationToken) payload).getToken();
                return task;
            }
            case UNREGISTER_DEVICE_TOKENS:
                return new DeviceTokenTask(type, config, null);
            case NEW_INSTANT_IAM:
                return new InAppMessageTask<>(type, config, NUInAppMessageResponse.class, (String) payload);
            case IAM_CHECK_EVENT:
                return new InAppMessageTask<>(type, config, NUCommunicationResponse.class, (String) payload);
            default:
                return new CollectEventsTask(type, payload, config);
        }
    }
}
