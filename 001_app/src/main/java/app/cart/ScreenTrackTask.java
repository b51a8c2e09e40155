/*
 * A Runnable, posted on each activity resume, that sends a TRACK_SCREEN event with the activity's
 * canonical class name and the app name through sendTrack. sendTrack queues the event while the
 * tracker is not ready.
 */
package app.cart;

import android.app.Activity;

import app.sdk.core.tracker.cart.state.model.ScreenEvent;
import app.storage.TaskType;

public class ScreenTrackTask implements Runnable {
    public final Activity activity;
    public final TrackingController tracker;

    public ScreenTrackTask(TrackingController controller, Activity activity) {

        this.tracker = controller;
        this.activity = activity;
    }


    @Override
    public void run() {

        ScreenEvent event = new ScreenEvent();
        event.screenName = activity.getClass().getCanonicalName();
        event.appName = TrackerManager.appName;

        tracker.sendTrack(event, TaskType.TRACK_SCREEN, null);
    }
}
