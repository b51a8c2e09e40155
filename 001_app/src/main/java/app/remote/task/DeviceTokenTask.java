/*
 * Registers or unregisters a device token with the AI service, choosing the endpoint from the task
 * type given at construction. Register sends the payload along with the API key and device cookie,
 * while unregister sends only the key and cookie.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.storage.TaskType;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.service.NUAIService;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class DeviceTokenTask extends AiServiceTask<NUCommunicationResponse>{
    public String deviceToken;

    public DeviceTokenTask(@NotNull TaskType type, @NotNull SessionConfig config, String payload) {
        super(type, config, NUCommunicationResponse.class, payload);
    }

    @Override
    public Call createCall(Object serviceObj) {
        Call call = null;
        NUAIService aiService = (NUAIService) serviceObj;
        TaskType type = getTaskType();
        // Only REGISTER_DEVICE_TOKEN and UNREGISTER_DEVICE_TOKENS are accepted; any other type
        // makes createCall throw, which ApiTask.execute rethrows as an unchecked exception.
        switch (type){
            case REGISTER_DEVICE_TOKEN:
                call = aiService.registerDeviceToken(config.apiKey, config.deviceCookie, payload);
                break;
            case UNREGISTER_DEVICE_TOKENS:
                call = aiService.unsubscribeDeviceToken(config.apiKey, config.deviceCookie);
                break;
            default:
                throw new UnsupportedOperationException("Incorrect device token task type:" + type);
        }
        return call;
    }
}
