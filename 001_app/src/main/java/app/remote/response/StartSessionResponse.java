package app.remote.response;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;

public class StartSessionResponse extends NUCommunicationResponse {

    /**
     * The no-argument constructor lets ApiTask.createEmptyResponse build an instance by reflection
     * when the server sends no body.
     */
    public StartSessionResponse(){}

    @Override
    public String toString() {
        return "StartSessionJSONResponse{" +
                "device_cookie='" + null + '\'' +
                ", session_cookie='" + null + '\'' +
                '}';
    }
}
