/*
 * Provides the shared build sequence for native message layouts; subclasses position each piece
 * through abstract hooks. `bind` checks the view state, applies the background and tint, and lets
 * the subclass size the parent scroll view. It then builds, in order, the base layout, an optional
 * header (title and/or close button), an optional cover image and an optional text scroll view.
 * Each piece goes to its matching hook straight after it is set up. The pieces are kept in public
 * fields, so later hooks and subclasses can test, for example, whether a header container exists.
 * Subclasses also supply the resource ids for the header layout, the header container, the close
 * button and the background drawable.
 */
package com.jalrinia.android.tracker.iam.view.layout;

import app.iam.display.ClickDispatcher;
import app.task.core.AnalyticsHelper;
import app.tracker.inapp.error.InAppException;
import app.tracker.inapp.view.InAppViewState;
import app.sdk.core.tracker.inapp.view.html.InAppHtmlView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.iam.model.InAppMsgAlign;
import com.jalrinia.android.tracker.iam.model.InAppMsgText;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgImageView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgMaxHeightScrollView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgScrollView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgTextView;
import com.jalrinia.android.util.StringUtil;

public abstract class InAppMsgContentLayout extends RelativeLayout implements InAppHtmlView {

    public RelativeLayout baseLayout;
    public RoundedCornersLayout imageContainer;
    public LinearLayout headerContainer;
    public InAppMsgScrollView scrollView;
    /**
     * Only the three-argument constructor sets this; after the one-argument constructor it stays
     * null, and header or footer inflation would then fail.
     */
    public LayoutInflater inflater;
    public InAppViewState model;

    public InAppMsgContentLayout(Context context) {
        super(context);
    }

    public InAppMsgContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Content layouts leave the parent unchanged unless a subclass overrides this.
     */
    @Override
    public void setupParent(FrameLayout parent) {
        // intentional blank region
    }

    /**
     * The abstract hooks are called from `bind` in this order: `setupParentMaxHeight`,
     * `bindBaseLayout`, `bindHeader`, `bindImage`, `bindScrollView`.
     */
    public abstract void setupParentMaxHeight(InAppMsgMaxHeightScrollView parent);

    public abstract void bindBaseLayout(RelativeLayout baseLayout, InAppViewState model);

    public abstract void bindHeader(LinearLayout headerContainer, InAppMsgTextView headerTextView, ImageButton closeButton, InAppViewState model);

    public abstract void bindImage(RoundedCornersLayout imageContainer, InAppMsgImageView inAppMsgImageView, InAppViewState model);

    public abstract void bindScrollView(InAppMsgScrollView scrollView, InAppViewState model);

    public abstract int getMainLayoutBackground();

    public abstract int getHeaderLayoutId();

    public abstract int getHeaderContainerId();

    public abstract int getCloseButtonIdentifier();

    @Override
    public void bind(final InAppViewState model) {
        // Message and listener are checked up front because every click runnable built below uses
        // `model.listener`, and styling reads `model.message`.
        if (model == null || model.message == null || model.listener == null)
            throw new InAppException("Incorrect iam view data");
        // A cover flag without a bitmap fails here, before any view is changed.
        if (model.hasCover && model.image == null)
            throw new InAppException("Missing image bitmap");
        this.model = model;

        Integer mainBackgroundId = getMainLayoutBackground();
        String bgColor = model.message.getBackgroundColor();

        // The drawable is set before tinting so that `applyColor` works on the new background. The
        // message colour and a light default colour are both passed to it.
        if (mainBackgroundId != null)
            this.setBackgroundResource(mainBackgroundId);

        AnalyticsHelper.applyColor(this.getBackground(), bgColor, ContextCompat.getColor(getContext(), R.color.nextuser_iam_background_light));

        // The cast expects the direct parent to be an `InAppMsgMaxHeightScrollView`; any other
        // parent type throws `ClassCastException`.
        setupParentMaxHeight((InAppMsgMaxHeightScrollView) this.getParent());

        // Found before the header and footer are built, because both are inflated into
        // `baseLayout`.
        this.baseLayout = (RelativeLayout) this.findViewById(R.id.nextuser_iam_base_layout);
        bindBaseLayout(baseLayout, model);

        boolean hasHeader = hasHeader(model);
        InAppMsgTextView headerText = null;
        ImageButton closeButton = null;

        // The container is inflated if a title or a dismiss button is wanted. For example,
        // `showDismiss` true and `hasHeader` false inflates the container and sets up only the
        // close button. `bindHeader` then receives a null header text view.
        this.headerContainer = hasHeader ? initializeHeader(baseLayout) : null;
        if (this.headerContainer != null) {
            if (model.hasHeader) {
                headerText = (InAppMsgTextView) this.headerContainer.findViewById(R.id.nextuser_iam_main_header_text);
                setupHeader(model, this.headerContainer, headerText);
            }
            if (model.showDismiss) {
                closeButton = (ImageButton) this.headerContainer.findViewById(getCloseButtonIdentifier());
                setupCloseButton(model, closeButton);
            }
            bindHeader(this.headerContainer, headerText, closeButton, model);
        }

        // The image container is already in the inflated layout; it is only looked up, made
        // clickable and filled with the bitmap.
        this.imageContainer = model.hasCover ? setupImageContainer(model) : null;
        if (this.imageContainer != null) {
            InAppMsgImageView imageView = (InAppMsgImageView) this.imageContainer.findViewById(R.id.nextuser_iam_image);
            imageView.setImageBitmap(model.image);
            bindImage(this.imageContainer, imageView, model);
        }

        this.scrollView = model.hasTextContent() ? setupScrollView(model) : null;
        if (this.scrollView != null)
            bindScrollView(this.scrollView, model);
    }

    /**
     * Title and content go to the first and second text views only when their text is non-empty;
     * otherwise those views stay as inflated. Both share one click runnable built from the
     * message's click configuration.
     */
    private InAppMsgScrollView setupScrollView(InAppViewState info) {
        final InAppMsgText title = info.message.getBody().getTitle();
        final InAppMsgText text = info.message.getBody().getContent();

        final Runnable onClick = ClickDispatcher.createClickRunnable(info.getClickConfiguration(), info.listener);

        InAppMsgScrollView msgScrollView = (InAppMsgScrollView) this.findViewById(R.id.nextuser_iam_scroll_view);
        AnalyticsHelper.setViewInteractive(msgScrollView, false, false);

        msgScrollView.firstTextView = (InAppMsgTextView) msgScrollView.findViewById(R.id.nextuser_iam_secondary_header);
        if (title != null && !StringUtil.isEmpty(title.getText()))
            msgScrollView.bindTextView(msgScrollView.firstTextView, title, R.dimen.nextuser_iam_secondary_header_text_size, onClick);

        msgScrollView.secondTextView = (InAppMsgTextView) msgScrollView.findViewById(R.id.nextuser_iam_text);
        if (text != null && !StringUtil.isEmpty(text.getText()))
            msgScrollView.bindTextView(msgScrollView.secondTextView, text, R.dimen.nextuser_iam_text_size, onClick);

        return msgScrollView;
    }

    private LinearLayout initializeHeader(RelativeLayout container) {
        // With a root given, `inflate` attaches the header views to `container`. The container id
        // is then looked up from this layout, so the header layout resource must contain that id.
        this.inflater.inflate(getHeaderLayoutId(), container);

        return (LinearLayout) this.findViewById(getHeaderContainerId());
    }

    /**
     * Tints the close button background with the message's dismiss colour, passing a dark default
     * colour to `applyColor`.
     */
    private void setupCloseButton(InAppViewState info, ImageButton closeButton) {
        AnalyticsHelper.setViewInteractive(closeButton, true, false);
        AnalyticsHelper.applyColor(closeButton.getBackground(), info.message.getDismissColor(), ContextCompat.getColor(getContext(), R.color.nextuser_iam_background_dark));
    }

    private void setupHeader(InAppViewState info, LinearLayout headerContainer, InAppMsgTextView headerTextView) {
        AnalyticsHelper.setViewInteractive(headerTextView, true, false);
        final Runnable onClick = ClickDispatcher.createClickRunnable(info.getClickConfiguration(), info.listener);
        AnalyticsHelper.setClickAction(headerTextView, onClick);

        // `getHeader()` is used without a null check; this is only reached when `model.hasHeader`
        // is true.
        headerTextView.setText(info.getHeader().getText());

        // `Color.parseColor` throws `IllegalArgumentException` for a colour string it cannot
        // parse.
        if (!StringUtil.isEmpty(info.getHeader().getTextColor()))
            headerTextView.setTextColor(Color.parseColor(info.getHeader().getTextColor()));

        if (info.getHeader().getAlign() != null) {
            LinearLayout headerLayout = (LinearLayout) headerContainer.findViewById(R.id.nextuser_iam_main_header_text_container);
            headerLayout.setGravity(InAppMsgAlign.toGravity(info.getHeader().getAlign()));
        }

        // A text size of 0 means none was given, so the default header dimension resource is used
        // instead.
        if (info.getHeader().getTextSize() != 0)
            AnalyticsHelper.setTextSize(headerTextView, info.getHeader().getTextSize());
        else
            AnalyticsHelper.setTextSizeDimen(getContext(), headerTextView, R.dimen.nextuser_iam_main_header_text_size);
    }

    private RoundedCornersLayout setupImageContainer(InAppViewState info) {
        RoundedCornersLayout rcl = (RoundedCornersLayout) this.findViewById(R.id.nextuser_iam_image_container);
        AnalyticsHelper.setViewInteractive(rcl, true, false);
        final Runnable onClick = ClickDispatcher.createClickRunnable(info.getClickConfiguration(), info.listener);
        AnalyticsHelper.setClickAction(rcl, onClick);

        return rcl;
    }

    /**
     * A header container is needed for either a title or a close button.
     */
    private boolean hasHeader(InAppViewState info) {
        return info.hasHeader || info.showDismiss;
    }
}
