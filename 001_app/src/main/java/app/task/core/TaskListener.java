package app.task.core;

/**
 * Task listener class.
 */
public interface TaskListener {

    /**
     * Executes action on task successful execution.
     */
    void onSuccess(Task task);

    /**
     * Executes action on task failure.
     */
    void onFailure(Task task);

    /**
     * Gets listener priority.
     */
    int getPriority();
}
