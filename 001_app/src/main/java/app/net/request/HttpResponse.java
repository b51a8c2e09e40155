package app.net.request;

import app.task.core.TaskResult;

/**
 * success defaults to false until execute sets it.
 */
public class HttpResponse<T> implements TaskResult {

    public boolean success;

    public T body;

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
