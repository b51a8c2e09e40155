package app.iam.display;

import app.tracker.inapp.view.InAppFragment;

/**
 * Dismisses with success=false through the fragment of an InAppFragment.ClickCallback; a null
 * listener does nothing.
 */
public class DismissRunnable implements Runnable {
    final public TaskScheduler.Callback listener;
    public DismissRunnable(TaskScheduler ignore, TaskScheduler.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            ((InAppFragment.ClickCallback) listener).fragment.dismiss(false);
        }
    }
}
