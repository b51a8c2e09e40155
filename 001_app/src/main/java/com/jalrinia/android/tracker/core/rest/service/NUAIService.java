/*
 * Retrofit endpoint declarations for device-token registration, unsubscription, and in-app message
 * checks and fetches; every path begins with a workspace id and a data-center segment filled in
 * from the first two arguments.
 */
package com.jalrinia.android.tracker.core.rest.service;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;
import com.jalrinia.android.tracker.core.rest.model.NUInAppMessageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NUAIService {
    /**
     * The body is passed as a String, so the caller supplies it already built, and the header
     * declares it as JSON.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/{wid}/{dc}/register")
    Call<NUCommunicationResponse> registerDeviceToken(@Path("wid") String workspaceId, @Path("dc") String dataCenter, @Body String body);

    @GET("/{wid}/{dc}/unsubscribe")
    Call<NUCommunicationResponse> unsubscribeDeviceToken(@Path("wid") String workspaceId, @Path("dc") String dataCenter);

    @Headers({"Content-Type: application/json"})
    @POST("/{wid}/{dc}/mobile/iam/check-event")
    Call<NUCommunicationResponse> checkInAppMsgEvent(@Path("wid") String workspaceId, @Path("dc") String dataCenter, @Body String body);

    /**
     * The token travels as the key query parameter, e.g. ?key=abc.
     */
    @GET("/{wid}/{dc}/mobile/iam/get-message")
    Call<NUInAppMessageResponse> requestInAppMsg(@Path("wid") String workspaceId, @Path("dc") String dataCenter, @Query("key") String token);
}
