package app.task.core;

/**
 * Task listener class.
 */
public interface TaskListener {

    /**
     * Executes action on task successful execution.
     */
    void onSuccess(Task2 task);

    /**
     * Executes action on task failure.
     */
    void onFailure(Task2 task);

    /**
     * Gets listener priority.
     */
    int getPriority();
}
