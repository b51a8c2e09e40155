/*
 * Retrofit declarations for the tracker host: one GET fetches a session from /sdk.js with
 * arbitrary query parameters, and one POST sends collected data tagged with a tid query value.
 */
package com.jalrinia.android.tracker.core.rest.service;

import app.remote.response.StartSessionResponse;

import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NUTrackerService {

    @GET("/sdk.js")
    Call<StartSessionResponse> requestSession(@QueryMap Map<String, String> topics);

    @POST("/collect")
    Call<NUCommunicationResponse> collect(@Query("tid") String companyID, @Body String body);

}
