package app.task.core;

public abstract class TaskBase<T extends TaskResult> implements Task<T> {

    public T result;

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public T call() throws Exception {
        // The result is stored before it is returned, so getResult reflects the latest call.
        return (result = execute());
    }

    /**
     * Performs the task's work; the returned value is kept as the task result.
     */
    public abstract T execute();
}
