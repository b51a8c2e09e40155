/*
 * Gson-mapped body of the session start call, carrying the device and session cookies that
 * SessionTask requires to be non-empty before it counts the session as started.
 */
package app.remote.response;

import com.google.gson.annotations.SerializedName;
import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;

public class StartSessionResponse extends NUCommunicationResponse {

    @SerializedName("device_cookie")
    public String deviceCookie;

    @SerializedName("session_cookie")
    public String sessionCookie;

    public StartSessionResponse(){}

    @Override
    public String toString() {
        // Prints the two fields under their JSON key names.
        return "StartSessionJSONResponse{" +
                "device_cookie='" + deviceCookie + '\'' +
                ", session_cookie='" + sessionCookie + '\'' +
                '}';
    }
}
