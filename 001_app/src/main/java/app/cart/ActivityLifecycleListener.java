/*
 * Ties a TrackingController to activity lifecycle events: each resume retries session setup unless
 * the last attempt ended in FAILED_NO_NETWORK, then queues a screen-tracking task for that
 * activity; the other callbacks do no tracking work.
 */
package app.cart;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.cart.model.state.ConfigState;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {


    public final TrackingController tracker;


    public ActivityLifecycleListener(TrackingController tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // startConfig returns early while the snapshot is INITIALIZING or INITIALIZED, so frequent
        // resumes start at most one pending session request.
        if (tracker.config != null && !tracker.config.state.equals(ConfigState.FAILED_NO_NETWORK))
            tracker.startConfig(tracker.config);


        // Posting runs the screen event on the looper captured when the TrackingController was
        // built, not inside this callback.
        tracker.handler.post(new ScreenTrackTask(tracker, activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TrackingController.passFlag(tracker, false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
