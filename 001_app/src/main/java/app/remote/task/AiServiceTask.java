/*
 * Base for tasks that call the AI service: it creates the service through RetrofitClient at
 * construction and hands it to ApiTask, and it keeps a raw payload string that subclasses pass
 * into their calls.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.net.retrofit.RetrofitClient;
import app.storage.TaskType;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.service.NUAIService;

import org.jetbrains.annotations.NotNull;

public abstract class AiServiceTask<T extends NUCommunicationResponse> extends ApiTask {

    public String payload;

    public AiServiceTask(@NotNull TaskType type, @NotNull SessionConfig config, @NotNull Class<T> responseClass, String payload) {
        super(type, config, responseClass, RetrofitClient.createService(NUAIService.class));
        this.payload = payload;
    }
}
