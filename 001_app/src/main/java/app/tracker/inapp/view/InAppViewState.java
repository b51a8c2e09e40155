/*
 * Wraps an in-app message together with flags derived from its body. The constructor rejects
 * messages that have nothing displayable. The wrapper also carries shared display data: the web
 * view, the host listener, an image and the preparation stage. Accessors return null for sections
 * whose flag is false.
 */
package app.tracker.inapp.view;

import android.graphics.Bitmap;

import app.tracker.inapp.error.InAppException;
import app.sdk.core.tracker.inapp.view.html.InAppHtmlView;

import com.jalrinia.android.tracker.iam.model.InAppMessage;
import com.jalrinia.android.tracker.iam.model.InAppMsgBody;
import com.jalrinia.android.tracker.iam.model.InAppMsgClickConfiguration;
import com.jalrinia.android.tracker.iam.model.InAppMsgContentHtml;
import com.jalrinia.android.tracker.iam.model.InAppMsgInteractions;
import com.jalrinia.android.tracker.iam.model.InAppMsgText;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgWebView;
import com.jalrinia.android.util.StringUtil;

/**
 * Class to hold state and other convenience methods for
 * {@link InAppFragment} to help it displaying the message.
 */
public class InAppViewState {

    public InAppMessage message;
    public boolean hasCover;
    public boolean hasText;
    public boolean hasTitle;
    public boolean hasHeader;
    public boolean hasFooter;
    public boolean showDismiss;
    public boolean hasInteractions;
    public boolean hasHtml;

    /**
     * Cleared by InAppFragment when a message is dismissed within 500 ms of being shown.
     */
    public boolean dismissedFlag;
    public InAppMsgWebView webView;
    /**
     * Set by InAppFragment to itself just before it binds the HTML view.
     */
    public InAppHtmlView.InAppViewHost listener;
    public Bitmap image;
    /**
     * Every new state starts UNPREPARED.
     */
    public PrepareState prepareState = PrepareState.UNPREPARED;

    public InAppViewState(InAppMessage message)
            throws InAppException {
        this.message = message;
        // Flags are filled here, so a constructed state always has a body and has passed the
        // content check.
        validate(message);
    }

    /**
     * Reads the message body into the flags and validates the message.
     */
    public final void validate(InAppMessage message)
            throws InAppException {
        InAppMsgBody body = message.getBody();
        if (body == null)
            throw new InAppException("Invalid In app message - no body detected...");

        // Each flag needs both the section and its string; an empty URL or text counts as absent.
        hasCover = body.getCover() != null && !StringUtil.isEmpty(
                body.getCover().getUrl());
        hasText = body.getContent() != null && !StringUtil.isEmpty(
                body.getContent().getText());
        hasHtml = body.getContentHTML() != null && !StringUtil.isEmpty(
                body.getContentHTML().getHtml());
        hasTitle = body.getTitle() != null && !StringUtil.isEmpty(
                body.getTitle().getText());
        hasHeader = body.getHeader() != null && !StringUtil.isEmpty(
                body.getHeader().getText());

        showDismiss = message.isShowDismiss();

        // The footer counts only when it is non-null and not empty.
        hasFooter = body.getFooter() != null && !body.getFooter().isEmpty();
        hasInteractions = message.getInteractions() != null;

        // A title with no text, cover or HTML fails; title plus text passes, as does a cover or
        // HTML alone. This case throws UnsupportedOperationException, not InAppException.
        if (!hasCover && !hasHtml && (!hasText || !hasTitle))
            throw new UnsupportedOperationException(
                    "Invalid in app message configuration: " + message.toString());
    }

    public boolean isCoverOnly() {
        return hasCover && !hasHeader && !hasText && !hasTitle && !hasFooter;
    }

    public boolean hasTextContent() {
        return hasText || hasTitle;
    }

    public InAppMsgText getHeader() {
        return message.getBody()
                .getHeader();
    }

    public InAppMsgContentHtml getHtmlContent() {
        // Null unless validate found HTML, so callers need hasHtml before calling getHtml on the
        // result.
        return hasHtml ? message.getBody()
                .getContentHTML()
                : null;
    }

    public InAppMsgInteractions getInteractions() {
        return !hasInteractions ? null : message.getInteractions();
    }

    public InAppMsgClickConfiguration getClickConfiguration() {
        // Null whenever the message has no interactions.
        return !hasInteractions ? null : getInteractions().getClick();
    }

}
