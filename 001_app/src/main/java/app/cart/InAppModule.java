package app.cart;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.iam.display.KeyboardCallback;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.storage.TrackerModule;
import app.tracker.inapp.view.InAppFragment;
import app.tracker.inapp.view.InAppViewState;

/**
 * Holds the in-app messages waiting to be shown (by id) and the one on screen (currentState),
 * with the activity that shows it.
 */
public class InAppModule implements TrackerModule, InAppFragment.InAppFragmentListener {
    public static Logger logger = LoggerFactory.getLogger(InAppModule.class);

    public final Queue<Integer> messageIds = new ConcurrentLinkedQueue<>();
    public InAppViewState currentState;
    public WeakReference<Activity> activityRef;
    public Integer savedOrientation;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean disabled;

    /**
     * Ends the message on screen: one display is counted against its limit and the module is free
     * for the next message.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            InAppViewState state = currentState;
            currentState = null;
            if (state != null) {
                TrackerManager.getInstance().getModule(InAppMessageCache.class).updateMessage(state.message);
            }
        }
    };

    /**
     * Ties the keyboard watch of a shown message to its fragment.
     */
    public static class LayoutWatcher {
        public static class LayoutWatcherState implements KeyboardCallback {
            public InAppFragment fragment;
        }
    }

    public static void onKeyboardVisibilityChanged(InAppViewState state, boolean open) {
        logger.debug("Keyboard " + (open ? "opened" : "closed") + " over in-app message " + (state != null ? state.message.getId() : null));
    }

    @Override
    public void attach(CartSnapshot snapshot) {
    }

    @Override
    public void disable() {
        disabled = true;
        messageIds.clear();
    }
}
