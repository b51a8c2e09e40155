/*
 * Starts a tracker session: createCall sends the map from AnalyticsHelper.buildPayload to the
 * requestSession endpoint, and parseResponse reads the device and session cookies from the reply.
 * Unlike the base parse, a successful HTTP response still counts as a failure unless both cookies
 * are non-empty.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.remote.response.StartSessionResponse;
import app.storage.TaskType;
import app.task.core.AnalyticsHelper;
import app.task.core.TaskResult;

import com.jalrinia.android.tracker.core.rest.service.NUTrackerService;
import com.jalrinia.android.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class SessionTask extends TrackerServiceTask {

    public SessionTask(@NotNull Object contextData, @NotNull SessionConfig config) {
        super(TaskType.SESSION_INITIALIZATION, contextData, StartSessionResponse.class, config);
    }

    @Override
    public StartSessionResponse parseResponse(retrofit2.Response response) {

        StartSessionResponse communicationResponse = (StartSessionResponse) response.body();
        // With no body, the empty StartSessionResponse has null cookies, so the check below marks
        // it failed even on a 2xx code.
        communicationResponse = communicationResponse != null ? communicationResponse : (StartSessionResponse) createEmptyResponse();
        communicationResponse.setSuccess(true);
        communicationResponse.setHttpCode(response.code());

        // The HTTP code is kept as received, so a caller can see 200 with success false when
        // either cookie is missing.
        if(StringUtil.isEmpty(communicationResponse.deviceCookie) || StringUtil.isEmpty(communicationResponse.sessionCookie)){
            communicationResponse.setSuccess(false);
        }
        return communicationResponse;

    }

    @Override
    public TaskResult toResult(retrofit2.Response response) {
        return parseResponse(response);
    }


    @Override
    public Call createCall(Object serviceObj) {
        NUTrackerService collectService = (NUTrackerService) serviceObj;

        // Copying into a new HashMap gives the call its own map; putAll throws if buildPayload
        // returns null, and execute then rethrows that unchecked.
        Map<String, String> predefined = new HashMap<String, String>();
        predefined.putAll(AnalyticsHelper.buildPayload(taskType, contextData, config));

        return collectService.requestSession(predefined);
    }
}
