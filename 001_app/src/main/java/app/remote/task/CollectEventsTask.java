/*
 * Sends tracked events to the tracker service's collect endpoint. createCall builds a JSON
 * envelope whose data field holds a second JSON object, serialized to a string, with the user
 * variables, a platform marker and the pairs from AnalyticsHelper.buildPayload; the envelope adds
 * the device cookie, session cookie and API key. That string and an encoded tracking id become the
 * arguments of the collect call, which ApiTask.execute runs.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.storage.TaskType;
import app.task.core.AnalyticsHelper;

import com.jalrinia.android.exception.NUUncheckedException;
import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.service.NUTrackerService;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class CollectEventsTask extends TrackerServiceTask<NUCommunicationResponse> {

    public static Logger logger = LoggerFactory.getLogger(CollectEventsTask.class);

    public CollectEventsTask(@NotNull TaskType type, @NotNull Object contextData, SessionConfig config) {
        super(type, contextData, NUCommunicationResponse.class, config);
    }

    @Override
    public Call createCall(Object serviceObj) {
        NUTrackerService collectService = (NUTrackerService) serviceObj;
        String trackingId = AnalyticsHelper.encodeTrackingId(config);
        TaskType taskType = this.taskType;
        Object contextData = this.contextData;
        SessionConfig config = this.config;
        String compressedPayload = null;

        try {
            JSONObject payloadJSONObject = new JSONObject();
            JSONObject dataJSONObject = new JSONObject();

            dataJSONObject.put("nuv", config.userVariables);
            // Yields the lowercase string android.
            dataJSONObject.put("mobile", "Android".toLowerCase());
            Map<String, String> predefined = AnalyticsHelper.buildPayload(taskType, contextData, config);
            // A null or empty map from buildPayload leaves the data object with only the two fixed
            // keys.
            if (predefined != null && !predefined.isEmpty()) {
                // Predefined pairs are written after nuv and mobile, so a pair using either key
                // replaces that value.
                for (Map.Entry<String, String> kvp : predefined.entrySet()) {
                    dataJSONObject.put(kvp.getKey(), kvp.getValue());
                }
            }
            // data is nested as JSON text inside a string field, not as an object.
            payloadJSONObject.put("data", dataJSONObject.toString());
            payloadJSONObject.put("dc", config.deviceCookie);
            payloadJSONObject.put("sc", config.sessionCookie);
            payloadJSONObject.put("api-key", config.apiKey);
            compressedPayload = payloadJSONObject.toString();
        } catch (Exception e) {
            // A JSONException from put or a failure in buildPayload is rethrown unchecked, and
            // ApiTask.execute rethrows it again.
            throw new NUUncheckedException(e.getMessage(), e);
        }
        return collectService.collect(trackingId, compressedPayload);
    }
}
