/*
 * Callable contract for queued work that reports its type and result.
 */
package app.task.core;

import app.storage.TaskType;

import java.util.concurrent.Callable;

public interface Task<T extends TaskResult> extends Callable<T> {
    TaskType getTaskType();
    T getResult();
}
