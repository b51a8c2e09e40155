/*
 * Holds a main-thread Handler and a slot for a pending task, plus the Callback contract that
 * DismissRunnable uses to dismiss only once.
 */
package app.iam.display;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    public interface Callback {
        void dismiss();

        boolean isDismissed();
    }

    public Handler mainHandler;
    public Runnable pendingTask;

    public TaskScheduler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
