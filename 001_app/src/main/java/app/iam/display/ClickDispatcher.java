/*
 * Routes in-app message clicks and close requests to the fragment that hosts the current message.
 * dispatchClick and dispatchClose both fetch the InAppModule from the TrackerManager singleton,
 * then read its currentState and that state's listener. They return quietly when either is null or
 * the lookup throws; otherwise they cast the listener to InAppFragment and call handleClick or
 * dismiss. createClickRunnable instead binds a given host up front and defers the click to a
 * Runnable.
 */
package app.iam.display;

import app.cart.InAppModule;
import app.cart.TrackerManager;
import app.tracker.inapp.error.InAppException;
import app.tracker.inapp.view.InAppFragment;
import app.tracker.inapp.view.InAppViewState;
import app.sdk.core.tracker.inapp.view.html.InAppHtmlView;

import com.jalrinia.android.tracker.iam.model.InAppMsgClickConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClickDispatcher {
    /**
     * Shared by both dispatch paths; each caught failure is only logged at debug level, so callers
     * never see it.
     */
    public static Logger logger = LoggerFactory.getLogger(ClickDispatcher.class);

    /**
     * A null host is rejected at once with InAppException, but the cast to InAppFragment happens
     * only when the Runnable runs, so a host of another type fails later with ClassCastException.
     */
    public static Runnable createClickRunnable(final InAppMsgClickConfiguration configuration, final InAppHtmlView.InAppViewHost host) {
        if (host != null) {
            return new Runnable() {
                @Override
                public void run() {
                    ((InAppFragment) host).handleClick(configuration);
                }
            };
        } else {
            throw new InAppException("Please provide an interaction listener... ");
        }
    }

    public static void dispatchClick(InAppMsgClickConfiguration configuration) {
        InAppViewState state;
        InAppHtmlView.InAppViewHost host;

        // Lookup failures, such as the module being absent, end the dispatch after a debug log.
        try {
            InAppModule module = TrackerManager.getInstance().getModule(InAppModule.class);
            state = module.currentState;

            if (state == null) {
                return;
            }

            host = state.listener;

            if (host == null) {
                return;
            }
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            return;
        }

        // The listener must be an InAppFragment; a ClassCastException here is not caught, since
        // the cast sits outside both try blocks.
        InAppFragment fragment = (InAppFragment) host;

        try {
            fragment.handleClick(configuration);
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
        }
    }

    public static void dispatchClose(boolean success) {
        InAppViewState state;
        InAppHtmlView.InAppViewHost host;

        try {
            InAppModule module = TrackerManager.getInstance().getModule(InAppModule.class);
            state = module.currentState;

            if (state == null) {
                return;
            }

            host = state.listener;

            if (host == null) {
                return;
            }
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            return;
        }

        InAppFragment fragment = (InAppFragment) host;

        try {
            fragment.dismiss(success);
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
        }
    }
}
