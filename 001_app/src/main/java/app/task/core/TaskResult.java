package app.task.core;

/**
 * Task result interface.
 */
public interface TaskResult {
    /**
     * This value decides whether listeners receive onSuccess or onFailure.
     */
    boolean isSuccess();
    String getErrorMessage();
}
