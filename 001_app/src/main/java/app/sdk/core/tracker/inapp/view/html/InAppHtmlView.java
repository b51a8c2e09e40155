package app.sdk.core.tracker.inapp.view.html;

import android.widget.FrameLayout;

import app.tracker.inapp.view.InAppViewState;

/**
 * A view that shows one in-app message inside the fragment's frame.
 */
public interface InAppHtmlView {

    /**
     * Receives the clicks and closes of the message.
     */
    interface InAppViewHost {
    }

    void bind(InAppViewState model);

    void setupParent(FrameLayout parent);
}
