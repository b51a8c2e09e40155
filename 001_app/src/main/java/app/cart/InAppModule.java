package app.cart;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalrinia.android.tracker.iam.model.InAppMessage;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cart.model.image.ImageRequest;
import app.iam.display.KeyboardCallback;
import app.iam.display.KeyboardVisibilityListener;
import app.iam.display.ScreenDimensions;
import app.storage.TaskType;
import app.task.core.AnalyticsHelper;
import app.task.core.Task;
import app.task.core.TaskExecutor;
import app.task.core.TaskListener;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.storage.TrackerModule;
import app.tracker.inapp.view.InAppFragment;
import app.tracker.inapp.view.InAppViewState;
import app.tracker.inapp.view.PrepareState;
import app.tracker.inapp.view.WebViewLoader;

/**
 * Holds the in-app messages waiting to be shown (by id) and the one on screen (currentState),
 * with the activity that shows it.
 */
public class InAppModule implements TrackerModule, TaskListener, InAppFragment.InAppFragmentListener, Application.ActivityLifecycleCallbacks {
    public static Logger logger = LoggerFactory.getLogger(InAppModule.class);

    public final Queue<Integer> messageIds = new ConcurrentLinkedQueue<>();
    public InAppViewState currentState;
    public WeakReference<Activity> activityRef;
    public Integer savedOrientation;
    public InAppFragment shownFragment;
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
            showNext();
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
        TrackerManager.getInstance().application.registerActivityLifecycleCallbacks(this);
        TaskExecutor.getInstance().addListener(this);
    }

    /**
     * An HTML message is shown once its page has loaded.
     */
    @Override
    public void onSuccess(Task task) {
        final InAppViewState state = currentState;
        if (task.getTaskType() == TaskType.DISPLAY_PENDING_IAM && state != null) {
            handler.post(() -> {
                if (currentState == state) {
                    show(state);
                }
            });
        }
    }

    @Override
    public void onFailure(Task task) {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Shows the next waiting message in the resumed activity, one at a time: its image is loaded
     * off the main thread, then its fragment is added on it.
     */
    public void showNext() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (disabled || activity == null || currentState != null || messageIds.isEmpty()) {
            return;
        }
        InAppMessage message = TrackerManager.getInstance().getModule(InAppMessageCache.class).getMessageById(messageIds.poll());
        final InAppViewState state;
        try {
            state = new InAppViewState(message);
        } catch (RuntimeException e) {
            logger.warn("In-app message not shown: " + e.getMessage());
            showNext();
            return;
        }
        currentState = state;
        new ScreenDimensions(activity);
        new Thread(() -> {
            if (state.hasCover) {
                ImageRequest request = new ImageRequest();
                request.url = message.getBody().getCover().getUrl();
                request.maxWidth = ScreenDimensions.bodyWidth;
                state.image = TrackerManager.getInstance().getModule(ImageCache.class).loadBitmap(request);
            }
            handler.post(() -> show(state));
        }).start();
    }

    /**
     * A message whose activity has gone waits for the next one.
     */
    public void show(InAppViewState state) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || (state.hasCover && state.image == null)) {
            if (activity == null) {
                messageIds.offer(state.message.getId());
            }
            currentState = null;
            return;
        }
        if (state.hasHtml && state.prepareState != PrepareState.PREPARED) {
            state.prepareState = PrepareState.PREPARING;
            new WebViewLoader(state, activity).run();
            return;
        }
        savedOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        InAppFragment fragment = new InAppFragment();
        fragment.listener = this;
        // InAppFragment clears the flag when the screen is left within half a second of showing.
        state.dismissedFlag = true;
        shownFragment = fragment;
        LayoutWatcher.LayoutWatcherState watcher = new LayoutWatcher.LayoutWatcherState();
        watcher.fragment = fragment;
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(activity, root, watcher));
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * A resumed activity shows again a message that was left unseen, then the waiting messages,
     * and within a session the cached ones are checked again.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
        InAppFragment left = shownFragment;
        if (left != null && left.dismissed && left.state == currentState && !currentState.dismissedFlag) {
            shownFragment = null;
            show(currentState);
        }
        if (TrackerManager.getInstance().hasSession()) {
            Dispatcher.dispatch(AnalyticsHelper.createTask(TaskType.CHECK_IAM_CACHES));
        }
        showNext();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityRef = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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

    @Override
    public void disable() {
        disabled = true;
        messageIds.clear();
    }
}
