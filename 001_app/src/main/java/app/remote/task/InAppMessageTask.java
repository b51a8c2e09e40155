/*
 * Requests in-app messages from the AI service, with the response type chosen by the caller
 * through the class argument so execute returns that type. The task type picks the endpoint:
 * NEW_INSTANT_IAM asks for a message and IAM_CHECK_EVENT checks an event, both sending the API
 * key, device cookie and payload.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.storage.TaskType;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.service.NUAIService;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public  class InAppMessageTask<T extends NUCommunicationResponse> extends AiServiceTask<T>{

    public InAppMessageTask(@NotNull TaskType type, @NotNull SessionConfig config, @NotNull Class<T> responseClass, String payload) {
        super(type, config, responseClass, payload);
    }

    @Override
    public Call createCall(Object serviceObj) {
        Call call = null;
        NUAIService aiService = (NUAIService) serviceObj;
        TaskType type = getTaskType();
        // Any other task type throws UnsupportedOperationException from createCall, which
        // ApiTask.execute turns into an unchecked exception rather than a failed result.
        switch (type){
            case NEW_INSTANT_IAM:
                call = aiService.requestInAppMsg(config.apiKey, config.deviceCookie, payload);
                break;
            case IAM_CHECK_EVENT:
                call = aiService.checkInAppMsgEvent(config.apiKey, config.deviceCookie, payload);
                break;
            default:
                throw new UnsupportedOperationException("Incorrect mobile task type:" + type);
        }
        return call;
    }
}
