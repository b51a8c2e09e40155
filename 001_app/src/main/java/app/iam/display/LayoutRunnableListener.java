/*
 * Runs one Runnable on the main thread after the first global layout it observes; later layouts do
 * nothing because the pending runnable is cleared.
 */
package app.iam.display;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

public class LayoutRunnableListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public Runnable pendingRunnable;
    public Handler mainHandler;

    public LayoutRunnableListener(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onGlobalLayout() {

        if(pendingRunnable != null) {
            // Posting defers the work to a later main-thread message instead of running it inside
            // the layout callback.
            this.mainHandler.post(this.pendingRunnable);
            this.pendingRunnable = null;
        }
    }
}
