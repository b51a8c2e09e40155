package app.iam.display;

/**
 * Dismisses through the listener unless it is already dismissed; a null listener does nothing.
 */
public class DismissRunnable implements Runnable {
    final public TaskScheduler.Callback listener;
    public DismissRunnable(TaskScheduler ignore, TaskScheduler.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null && !listener.isDismissed()) {
            listener.dismiss();
        }
    }
}
