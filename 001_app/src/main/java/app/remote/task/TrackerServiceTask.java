/*
 * Base for tasks that call the tracker service: it creates the service through RetrofitClient when
 * constructed and keeps the caller's context data, which the subclasses pass to
 * AnalyticsHelper.buildPayload when building their calls.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.net.retrofit.RetrofitClient;
import app.storage.TaskType;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.service.NUTrackerService;

import org.jetbrains.annotations.NotNull;

public abstract class TrackerServiceTask<T extends NUCommunicationResponse> extends ApiTask {

    /**
     * Held untyped and read by subclasses when they build the request payload.
     */
    public Object contextData;

    public TrackerServiceTask(@NotNull TaskType type, @NotNull Object contextData, @NotNull Class<T> response, @NotNull SessionConfig config) {
        super(type, config, response, RetrofitClient.createService(NUTrackerService.class));
        this.contextData = contextData;
    }

    @Override
    public TaskType getTaskType() {
        return taskType;
    }
}
