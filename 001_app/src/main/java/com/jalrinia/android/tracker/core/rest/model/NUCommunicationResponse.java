package com.jalrinia.android.tracker.core.rest.model;

import app.task.core.TaskResult;

import com.jalrinia.android.infrastructure.rest.retrofit.APIError;

/**
 * Result of one call to the tracker or AI service: success, HTTP code and, on failure, the error.
 */
public class NUCommunicationResponse implements TaskResult {

    private boolean success;
    private int httpCode;
    private APIError apiError;

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setApiError(APIError apiError) {
        this.apiError = apiError;
    }

    @Override
    public String getErrorMessage() {
        return apiError != null ? apiError.getMessage() : null;
    }
}
