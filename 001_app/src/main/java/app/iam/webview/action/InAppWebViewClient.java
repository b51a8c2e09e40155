/*
 * Drives the web view that renders an HTML in-app message. When a page finishes loading, it
 * injects a JavaScript component formatted with the message CSS. If asked to display, it also
 * marks the host state prepared and queues a DISPLAY_PENDING_IAM task. Every navigation is
 * intercepted: nextuser URLs are decoded into an ActionType plus a Bundle of query parameters and
 * handed to ActionHandler or ClickDispatcher, while other URLs become URL clicks. Failures end in
 * a null click or a close.
 */
package app.iam.webview.action;

import app.iam.display.ClickDispatcher;
import app.task.core.AnalyticsHelper;
import app.task.core.ResultTask;
import app.task.core.TaskExecutor;
import app.storage.TaskType;
import app.tracker.inapp.view.InAppViewState;
import app.tracker.inapp.view.PrepareState;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrinia.android.tracker.core.NextUser;
import com.jalrinia.android.tracker.iam.model.InAppMsgAction;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgWebView;
import com.jalrinia.android.tracker.model.NUEvent;
import com.jalrinia.android.util.AssetsPropertyReader;
import com.jalrinia.android.util.StringUtil;
import com.jalrinia.android.util.UriUtils;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InAppWebViewClient extends WebViewClient {
    static public Logger logger = LoggerFactory.getLogger(InAppWebViewClient.class);
    final public InAppViewState host;
    public Context context;
    public ActionHandler actions;
    /**
     * Decides whether a finished page load also prepares the message for display; when false, the
     * script is only injected.
     */
    public boolean shouldDisplay;

    public InAppWebViewClient(Context context, InAppViewState host, boolean shouldDisplay) {
        this.host = host;
        this.context = context;
        this.actions = new ActionHandler();
        this.shouldDisplay = shouldDisplay;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // inject the javascript component, formatted with the base64 encoded message css
        try {
            String js = AssetsPropertyReader.readFile(context, "nextuser-html-in-app-message-javascript-component.js");

            // A missing or empty script is handled like a read failure: a click with a null
            // configuration is dispatched, the same as in the IOException path below.
            if (StringUtil.isEmpty(js)) {
                ClickDispatcher.dispatchClick(null);
                return;
            } else {
                String css = "";

                if (!StringUtil.isEmpty(host.getHtmlContent().getCss())) {
                    byte bytes[] = host.getHtmlContent().getCss().getBytes();

                    // NO_WRAP keeps the Base64 text on one line so it can be put into the script
                    // without line breaks.
                    css = Base64.encodeToString(bytes, Base64.NO_WRAP);
                }

                // The script is a format string whose placeholder receives the Base64 CSS, or an
                // empty string when the message has no CSS.
                view.loadUrl("javascript:" + String.format(js, css));

                if (shouldDisplay) {
                    // The cast requires the view to be an InAppMsgWebView; the host state is set
                    // before the display task is queued, so the task finds the view prepared.
                    host.webView = (InAppMsgWebView) view;
                    host.prepareState = PrepareState.PREPARED;

                    TaskExecutor taskExecutor = TaskExecutor.getInstance();
                    ResultTask task = AnalyticsHelper.createTask(TaskType.DISPLAY_PENDING_IAM);

                    synchronized (taskExecutor) {
                        // Submission happens while holding the executor's monitor.
                        taskExecutor.executor.submit(taskExecutor.new TaskFuture(task));
                    }
                }
            }
        } catch (IOException exception) {
            ClickDispatcher.dispatchClick(null);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every path returns true, so the WebView never navigates by itself; all link handling
        // happens here.
        try {
            if (StringUtil.isEmpty(url)) {
                return true;
            }

            Uri uri = Uri.parse(url);

            // Uri.parse does not validate its input, so a string without a scheme ends up here and
            // is ignored after logging.
            if (uri == null || StringUtil.isEmpty(uri.getScheme())) {
                logger.debug("Invalid url: " + url + ".");
                return true;
            }

            // urls outside the nextuser scheme are handed to the url action
            if (!uri.getScheme().equals("nextuser")) {
                // With no parameters, openUrl uses this url directly, so an https link becomes a
                // URL click.
                actions.openUrl(url, null);
                logger.debug("Loading Unprepared url: " + url + ".");
                return true;
            }

            Bundle parameters = new Bundle();

            if (!StringUtil.isEmpty(url)) {
                Map<String, String> map = UriUtils.getQueryParameters(Uri.parse(url));

                for (String key : map.keySet()) {
                    parameters.putString(key, map.get(key));
                }
            }

            String authority = uri.getAuthority();
            ActionType type = ActionType.UNKNOWN;

            try {
                if (authority != null) {
                    ActionType[] types = ActionType.values();

                    // The bound of 5 equals the number of ActionType constants, and type is reset
                    // after each miss, so only a case-insensitive match survives the loop.
                    for (int i = 0; i < 5; ++i) {
                        type = types[i];

                        // if we have the correct match then no need to check other actions
                        if (authority.equalsIgnoreCase(types[i].authority)) {
                            break;
                        }

                        type = ActionType.UNKNOWN;
                        // no action matched: fall back to UNKNOWN
                        if (i == 4) {
                            throw new IllegalArgumentException();
                        }
                    }
                } else {
                    // A nextuser URL without an authority is handled as UNKNOWN.
                    throw new IllegalArgumentException();
                }
            } catch (Exception ex) {
                type = ActionType.UNKNOWN;
            }

            switch(type) {
                case CLOSE:
                    // nuClose dismisses through a click, so the close carries any nuEvent track
                    // event from the parameters.
                    ClickDispatcher.dispatchClick(actions.createClick(InAppMsgAction.DISMISS, parameters));
                    break;
                case CUSTOM_LINK:
                    // Passing no url makes openUrl read the target from the nuUrl parameter.
                    actions.openUrl(null, parameters);
                    break;
                case CUSTOM_EVENT:
                    // A custom event is only tracked; no click or close is dispatched here.
                    NUEvent event = actions.getTrackEvent(parameters);

                    if (event != null) {
                        NextUser.getTracker().trackEvent(event);
                    }
                    break;
                case SOCIAL_SHARE:
                    actions.shareSocial(host, parameters);
                    break;
                default:
                    // Unknown actions still dismiss the message, but without parameters, so no
                    // track event is attached.
                    ClickDispatcher.dispatchClick(actions.createClick(InAppMsgAction.DISMISS, null));
                    logger.debug("Unknown nextuser authority.");
            }

            return true;
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            // Any failure, including an unknown social network name thrown from shareSocial,
            // closes the message.
            ClickDispatcher.dispatchClose(true);
            return true;
        }
    }
}
