package com.jalrinia.android.infrastructure.rest.retrofit;

/**
 * Error body of a failed call, read by Retrofit's converter; statusCode is the HTTP code.
 */
public class APIError {

    private int statusCode;
    private String message;

    public APIError() {
    }

    public APIError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
