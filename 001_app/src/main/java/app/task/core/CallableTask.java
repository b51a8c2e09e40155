/*
 * Adapts a plain Callable to the task framework: execute runs it and rethrows any exception as
 * NUUncheckedException, and the task type is always TASK_TYPE_NONE.
 */
package app.task.core;

import app.storage.TaskType;

import com.jalrinia.android.exception.NUUncheckedException;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

public class CallableTask<T extends TaskResult> extends  TaskBase<T> {

    public Callable<T> callable;

    public CallableTask(Callable<T> callable, @NotNull String id) {
        this.callable = callable;
    }

    @Override
    public T execute() {
        try {
            // TaskBase.call stores this value as the task's result.
            return callable.call();
        } catch (Exception e) {
            throw new NUUncheckedException(e.getMessage(), e);
        }
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.TASK_TYPE_NONE;
    }
}
