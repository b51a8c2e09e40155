/*
 * Shows one in-app message taken from InAppModule's current state. onCreate builds an EventTracker
 * from the message's tracking params. onCreateView inflates an HTML or type-specific layout into a
 * frame, binds the HTML view and may schedule an auto-dismiss. onResume queues a "_displayed"
 * event. Pause, stop, click and timeout all end in dismiss. Dismiss runs once: it restores
 * orientation through the module, sends lifecycle events when the message stayed up long enough,
 * and removes the fragment.
 */
package app.tracker.inapp.view;

import app.task.core.AnalyticsHelper;
import app.storage.MessageType;
import app.tracker.inapp.EventTracker;
import app.tracker.inapp.error.InAppException;
import app.iam.display.DismissRunnable;
import app.iam.display.TaskScheduler;
import app.sdk.core.tracker.inapp.view.html.InAppHtmlView;
import app.link.DeepLink;
import app.cart.InAppModule;
import app.cart.TrackerManager;
import app.web.WebViewActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.iam.model.InAppMsgAction;
import com.jalrinia.android.tracker.iam.model.InAppMsgClickConfiguration;
import com.jalrinia.android.tracker.iam.model.InAppMsgLayoutType;
import com.jalrinia.android.util.FileUtils;
import com.jalrinia.android.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fragment responsible for displaying an in-app message.
 */
public class InAppFragment extends Fragment implements InAppHtmlView.InAppViewHost
{

    /**
     * Has no methods; dismiss casts any non-null listener to InAppModule, so only that type can be
     * assigned here without a ClassCastException.
     */
    public interface InAppFragmentListener {}

    /**
     * Taken from InAppModule in onCreate; null means there is nothing to show, and onCreateView
     * then returns no view.
     */
    public InAppViewState       state;
    public EventTracker         tracker;
    /**
     * Set by dismiss and guards it against running twice; the auto-dismiss task reads it through
     * isDismissed.
     */
    public boolean              dismissed;
    /**
     * Wall-clock time of the last onResume, compared with now in dismiss; stays 0 if dismiss runs
     * before any resume.
     */
    public long                 shownAt;
    /**
     * Main-thread handler used for trackViewRunnable so dismiss can cancel a pending post.
     */
    public Handler              handler   = new Handler(Looper.getMainLooper());
    public InAppFragmentListener listener;

    /** Reports that the user has viewed the message with "_displayed". */
    public Runnable trackViewRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Tracker is checked too, because onCreate leaves it null when there was no state.
            if (state != null && state.message != null && tracker != null)
                tracker.sendEvent("_displayed");
        }
    };

    @Override
    @TargetApi(11)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The module's state is read once here; later changes to the module's field don't reach
        // this fragment.
        InAppViewState state = TrackerManager.getInstance()
                .getModule(InAppModule.class).currentState;
        this.state = state;
        if (state == null)
        {
            // With no state the fragment removes itself at once; shownAt is still 0 so this counts
            // as a long dismiss, but tracker is null so no events go out.
            dismiss(false);
        }
        else
        {
            // The message's tracking params, split on commas by EventTracker, go with every
            // lifecycle event this fragment sends.
            tracker = new EventTracker(state.message.getInteractions().getNuTrackingParams());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen ends the message; dismiss's guard turns the later onStop call into a
        // no-op.
        dismiss(false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        dismiss(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Posted rather than sent directly, so a dismiss before it runs can drop it with
        // removeCallbacks.
        handler.post(trackViewRunnable);
        shownAt = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final InAppViewState state = this.state;
        if (state == null) return null;
        final boolean isHtml = state.hasHtml;
        final InAppMsgLayoutType type = state.message.getType();

        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        FrameLayout parent = (FrameLayout)inflater.inflate(R.layout.nextuser_iam_fragment,
                container, false);

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View view;
        final InAppHtmlView htmlView;

        // Inflating based on type of message - html, skinny, modal, full
        if (isHtml)
        {
            // Inflated with a null root, so the layout root's own layout_ attributes are not
            // applied before it is added to parent.
            view = layoutInflater.inflate(R.layout.nextuser_iam_html_layout, null);
            htmlView = (InAppHtmlView)view.findViewById(R.id.nextuser_iam_html);
        }
        else
        {
            // Only non-HTML messages reach this switch; a null type would throw
            // NullPointerException here, and any type not listed throws InAppException.
            switch (type)
            {
                case FULL:
                    view = layoutInflater.inflate(R.layout.nextuser_iam_full_layout, null);
                    htmlView = (InAppHtmlView)view.findViewById(R.id.nextuser_iam_full);
                    break;

                case MODAL:
                    view = layoutInflater.inflate(R.layout.nextuser_iam_modal_layout, null);
                    htmlView = (InAppHtmlView)view.findViewById(R.id.nextuser_iam_modal);
                    break;

                case SKINNY:
                    view = layoutInflater.inflate(R.layout.nextuser_iam_skinny_layout, null);
                    htmlView = (InAppHtmlView)view.findViewById(R.id.nextuser_iam_skinny);
                    break;

                default:
                    throw new InAppException("Message type " + type + " unknown.");
            }
        }

        AnalyticsHelper.setViewInteractive(view, true, true);
        parent.addView(view);

        // Lets the HTML view call back into this fragment; set before bind hands over the
        // state.
        state.listener = this;
        htmlView.bind(state);
        htmlView.setupParent(parent);

        // Auto-dismiss timeout; defaults to 3000 ms when none is set.
        int timeout;

        // For example, auto-dismiss with getDismissTimeout 5000 gives 5000 ms; without
        // auto-dismiss the timeout stays 0 and no task is scheduled.
        if (state.message.isAutoDismiss())
        {
            if (state.message.getDismissTimeout() == 0)
                timeout = 3000;
            else
                timeout = state.message.getDismissTimeout();
        }
        else timeout = 0;

        if (timeout != 0)
        {
            TaskScheduler scheduler = new TaskScheduler();
            TaskScheduler.Callback callback = new TaskScheduler.Callback()
            {
                @Override
                public void dismiss()
                {
                    // Passing null skips the action block in handleClick but still calls
                    // dismiss(true), so a long enough auto-dismiss also sends "_clicked".
                    InAppFragment.this.handleClick(null);
                }

                @Override
                public boolean isDismissed()
                {
                    return InAppFragment.this.dismissed;
                }
            };
            DismissRunnable task;
            // The scheduler keeps the task as pendingTask and posts it on its main handler after
            // timeout ms.
            scheduler.pendingTask = task = new DismissRunnable(scheduler, callback);
            scheduler.mainHandler.postDelayed(task, timeout);
        }

        return parent;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("dismissed", dismissed);
    }

    /**
     * Handle click configuration. Dismisses view.
     */
    public void handleClick(InAppMsgClickConfiguration config)
    {
        // A null config, as from the auto-dismiss timer, or one without an action goes straight to
        // dismiss.
        if (config != null && config.getAction() != null)
        {
            // URL and DEEP_LINK actions open the configured URL
            final InAppMsgAction action = config.getAction();
            final String deepLinkUrl;
            // Only URL and DEEP_LINK actions with a non-empty value open a link.
            if ((action == InAppMsgAction.URL || action == InAppMsgAction.DEEP_LINK)
                    && !StringUtil.isEmpty(deepLinkUrl = config.getValue()))
                deepLinkHandler(deepLinkUrl);

            // Configured events go to the shared tracker as given, apart from this fragment's own
            // "_clicked" event.
            if (config.getTrackEvents() != null && !config.getTrackEvents().isEmpty())
            {
                NextUser.getTracker().trackEvents(config.getTrackEvents());
            }
        }

        // Always dismiss
        dismiss(true);
    }

    /**
     * Marks the fragment dismissed, notifies the {@link InAppFragmentListener} and removes
     * the fragment.
     *
     * @param clicked           true if this is a user initiated dismiss.
     */
    public void dismiss(final boolean clicked)
    {
        // Runs at most once per fragment, whichever path calls it first.
        if (dismissed) return;
        // Example: shown at 10000 ms and dismissed at 10400 ms gives 400, not over 500. That is a
        // short dismiss: no events are sent, and the module's state is reset instead of the
        // module's dismissRunnable being posted.
        boolean isLongDismiss = System.currentTimeMillis() - shownAt > 500;
        dismissed = true;
        // Drops a "_displayed" post still queued from onResume.
        handler.removeCallbacks(trackViewRunnable);

        // Restore the activity orientation and let the module finish or reset its state.
        InAppFragmentListener listener;
        if ((listener = this.listener) != null)
        {
            InAppModule module = (InAppModule)listener;
            WeakReference activityRef;
            // Orientation is restored only when the module saved one and holds an activity
            // reference; it is then cleared so it is applied once.
            if ((activityRef = module.activityRef) != null && module.savedOrientation != null)
            {
                ((Activity)activityRef.get()).setRequestedOrientation(module.savedOrientation);
                module.savedOrientation = null;
            }
            // A long dismiss hands completion to the module's handler; a short one only clears
            // dismissedFlag on the module's current state.
            if (isLongDismiss)
            {
                module.handler.post(module.dismissRunnable);
            }
            else
            {
                InAppViewState moduleState;
                if ((moduleState = module.currentState) != null)
                    moduleState.dismissedFlag = false;
            }
        }

        final Activity activity = getActivity();
        // When detached, the module has already been notified, but no events are sent and no
        // removal transaction is made.
        if (null == activity) return;

        // "_dismissed" is sent before "_clicked", and both need the long-dismiss test and a
        // tracker.
        if (isLongDismiss && tracker != null)
        {
            tracker.sendEvent("_dismissed");
            if (clicked) tracker.sendEvent("_clicked");
        }
        // commitAllowingStateLoss lets removal go ahead when called from onStop after instance
        // state was saved, where commit would throw.
        activity.getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.nextuser_iam_slide_out_animation)
                .remove(this).commitAllowingStateLoss();
    }
    
    /**
     * Convert deep link URLs into {@link Intent} then call startActivity.
     *
     * @param url deep link url.
     */
    private void deepLinkHandler(String url)
    {
        // Stays null for an empty URL, and then nothing is opened.
        DeepLink deepLink = null;
        if (!StringUtil.isEmpty(url)) {
            Uri parsedUri = Uri.parse(url);
            if (parsedUri != null) {
                deepLink = new DeepLink(parsedUri, null, false, MessageType.IN_APP_MESSAGE);
            }
        }
        if(deepLink != null) {
            Context context = getActivity();
            // URIs that FileUtils treats as local open nothing here.
            if (!FileUtils.isLocalUri(deepLink.uri)) {
                // Silent links with a remote scheme open inside the app's WebViewActivity instead
                // of an outside handler.
                if (deepLink.silent && FileUtils.REMOTE_SCHEMES.contains(deepLink.uri.getScheme())) {
                    Uri uri = deepLink.uri;
                    Bundle extras = deepLink.extras;
                    Intent nuBrowserIntent = new Intent(context, WebViewActivity.class);
                    if (extras != null) {
                        nuBrowserIntent.putExtras(extras);
                    }

                    nuBrowserIntent.putExtra("url", uri.toString());
                    nuBrowserIntent
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // A failed launch is only logged; handleClick still dismisses afterwards.
                    try {
                        context.startActivity(nuBrowserIntent);
                    } catch (Exception e) {
                        DeepLink.LOG.debug("NextUserWebViewActivity not opened successfully.", e);
                    }
                }
                else{
                    final Uri uri = deepLink.uri;
                    Bundle extras = deepLink.extras;
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(uri);

                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    List<ResolveInfo> resolveActivities =context.getPackageManager()
                            .queryIntentActivities(intent, 0);
                    // When more than one activity can handle the link, this app's own handler is
                    // chosen by pinning the package; with one or none the intent is left to the
                    // system.
                    if (resolveActivities.size() > 1) {
                        for (ResolveInfo info : resolveActivities) {
                            if (info.activityInfo.packageName.equals(context.getPackageName())) {
                                DeepLink.LOG.debug("Setting deep link activity to "
                                        + info.activityInfo.packageName + ".");
                                intent.setPackage(info.activityInfo.packageName);
                                break;
                            }
                        }
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Checked first because startActivity throws ActivityNotFoundException when no
                    // activity matches.
                    ComponentName activityFound = intent.resolveActivity(context.getPackageManager());
                    if(null == activityFound){
                        DeepLink.LOG.debug("Could not find appropriate activity to open for deep link "
                                + uri + ".");
                    }
                    else{
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
}
