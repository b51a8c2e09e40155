/*
 * Turns parameters from in-app message links into clicks, tracked events and social-share
 * notifications. The parameters arrive as a Bundle of query values. createClick and getTrackEvent
 * build model objects from them, while openUrl and shareSocial finish each action by handing a
 * click or a close to ClickDispatcher. getBundleString lets every lookup tolerate a null Bundle.
 */
package app.iam.webview.action;

import app.cart.CartJob;
import app.cart.TrackerManager;
import app.iam.display.ClickDispatcher;
import app.tracker.inapp.view.InAppViewState;

import android.os.Bundle;

import com.jalrinia.android.tracker.NUActionEvent;
import com.jalrinia.android.tracker.NUActionObserver;
import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.iam.model.InAppMsgAction;
import com.jalrinia.android.tracker.iam.model.InAppMsgClick;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.tracker.model.NUEventBuilder;
import com.jalrinia.android.tracker.model.NUSocialNetwork;
import com.jalrinia.android.tracker.model.NUSocialShare;
import com.jalrinia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionHandler implements CartJob {
    /**
     * The click carries at most one track event, taken from the nuEvent parameter; without that
     * parameter the track-event list is left unset.
     */
    public static InAppMsgClick createClick(InAppMsgAction action, Bundle parameters) {
        InAppMsgClick click = new InAppMsgClick();

        click.setAction(action);

        NUEvent event = getTrackEvent(parameters);

        if (event != null) {
            click.setTrackEvents(new ArrayList<NUEvent>());
            click.getTrackEvents().add(event);
        }

        return click;
    }

    public static String getBundleString(Bundle parameters, String key) {
        String value = null;

        if (parameters != null) {
            value = parameters.getString(key);
        }

        return value;
    }

    public static NUEvent getTrackEvent(Bundle parameters) {
        NUEvent result = null;
        // nuEvent is a comma-separated list whose first token is the event name and whose other
        // tokens are its parameters; for example, "purchase,10,EUR" gives the event "purchase"
        // with ["10", "EUR"].
        String eventEncoded = getBundleString(parameters, "nuEvent");

        if (!StringUtil.isEmpty(eventEncoded)) {
            String[] tokens = eventEncoded.split(",");

            // Guards input made only of commas, such as ",", for which split returns an empty
            // array.
            if (tokens.length > 0) {
                List<String> list = new ArrayList<>();

                for (int i = 1; i < tokens.length; ++i) {
                    list.add(tokens[i]);
                }

                result = new NUEventBuilder(tokens[0]).build(list);
            }
        }

        return result;
    }

    public void openUrl(String url, Bundle parameters) {
        InAppMsgClick click = createClick(InAppMsgAction.URL, parameters);

        // An explicit url wins; otherwise the nuUrl parameter is used, and if both are empty the
        // message is closed instead of opening anything.
        if (StringUtil.isEmpty(url)) {
            url = getBundleString(parameters, "nuUrl");
        }

        if (StringUtil.isEmpty(url)) {
            ClickDispatcher.dispatchClose(true);
        } else {
            click.setValue(url);
            ClickDispatcher.dispatchClick(click);
        }
    }

    public void shareSocial(InAppViewState fragment, Bundle parameters) {
        String network = getBundleString(parameters, "nuSocialNetwork");
        String deepLink = getBundleString(parameters, "nuDeepLink");

        // Observers are notified whenever nuSocialNetwork is set; nuDeepLink may be empty.
        if (!StringUtil.isEmpty(network)) {
            NUEvent event = getTrackEvent(parameters);

            if (event != null) {
                NextUser.getTracker().trackEvent(event);
            }

            // notify all action observers about the social share
            TrackerManager trackerManager = TrackerManager.getInstance();
            NUActionEvent actionEvent = NUActionEvent.SOCIAL_SHARE;
            // valueOf throws IllegalArgumentException for a name that is not an NUSocialNetwork
            // constant, and the exception leaves this method before the close below is reached.
            NUSocialShare share = new NUSocialShare(NUSocialNetwork.valueOf(network), deepLink);

            // The loop runs while holding trackerManager.lock, and each observer's onAction is
            // called on this thread inside that lock.
            synchronized (trackerManager.lock) {
                for (NUActionObserver observer : trackerManager.observers) {
                    observer.onAction(actionEvent, share, true);
                }
            }
        }

        // Reached whether or not a network was given, so the message closes after every share
        // request that does not throw.
        ClickDispatcher.dispatchClose(true);
    }
}
