/*
 * A task that does no work: call and getResult both return a success result built at construction,
 * so listeners always see success, and taskType and data stay readable for them.
 */
package app.task.core;

import app.storage.TaskType;

public class ResultTask implements Task {
    public SuccessResult result = new SuccessResult(true);
    public TaskType taskType;
    public Object data;

    public ResultTask(TaskType taskType, String id, Object data) {
        this.taskType = taskType;
        this.data = data;
    }

    @Override
    public TaskType getTaskType() {
        return taskType;
    }

    @Override
    public TaskResult getResult() {
        return result;
    }

    public class SuccessResult implements TaskResult {
        /**
         * isSuccess returns true whatever value is passed here.
         */
        public SuccessResult(boolean result) {}
        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public String getErrorMessage() {
            return null;
        }
    }

    @Override
    public TaskResult call() throws Exception {
        return result;
    }
}
