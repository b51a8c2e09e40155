/*
 * Lays out a centred card that is the default for native messages and the base for the full-screen
 * variant. The parent scroll view is centred at `bodyWidth` and capped at `bodyHeight`.
 * `isModalFloating` picks one of two arrangements. In the stacked one, header, image, text and
 * footer follow each other through `BELOW` rules with fixed margins. In the floating one, the
 * cover fills the card and the buttons sit over its bottom. The hooks run in the order set by the
 * content layout's `bind`, with `bindFooter` last from the footer layout.
 */
package com.jalrinia.android.tracker.iam.view.layout;

import app.iam.display.ClickDispatcher;
import app.iam.display.LayoutRunnableListener;
import app.iam.display.ScreenDimensions;
import app.task.core.AnalyticsHelper;
import app.tracker.inapp.view.InAppViewState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgFooterView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgImageView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgMaxHeightScrollView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgScrollView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgTextView;

public class InAppMsgModalLayout extends InAppMsgFooterLayout {

    public InAppMsgModalLayout(Context context) { super(context); }
    /**
     * Goes through the three-argument constructor, which also obtains the `LayoutInflater` needed
     * for header and footer inflation.
     */
    public InAppMsgModalLayout(Context context, AttributeSet attrs) { super(context, attrs, R.style.nextuser_iam_CenteredLayout);}

    @Override
    public void setupParentMaxHeight(InAppMsgMaxHeightScrollView parent) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are asymmetric: the left is `frameMargin` and the right is `frameMargin` minus
        // `imagePadding`. For example, 48 and 8 give 48 left and 40 right.
        params.setMargins(ScreenDimensions.frameMargin, 0, ScreenDimensions.frameMargin - ScreenDimensions.imagePadding, 0);
        params.width = ScreenDimensions.bodyWidth;
        params.gravity = Gravity.CENTER;
        parent.setLayoutParams(params);

        parent.setMaxHeight(ScreenDimensions.bodyHeight);
    }

    @Override
    public void bindBaseLayout(RelativeLayout baseLayout, InAppViewState model) { }

    /**
     * Floating means cover only, or a cover with floating footer buttons and no text or header.
     * For example, cover plus footer with floating buttons gives true; adding a header makes it
     * false.
     */
    public boolean isModalFloating(InAppViewState info) {
        return info.isCoverOnly() || (info.hasCover && !info.hasTextContent() && !info.hasHeader && info.hasFooter && info.message.isFloatingButtons());
    }

    @Override
    public void bindHeader(LinearLayout headerContainer, InAppMsgTextView headerTextView, ImageButton closeButton, InAppViewState model) {
        // Floating case: padding is applied inside the header container instead of margins around
        // it.
        if (this.isModalFloating(model))
            headerContainer.setPadding(0, ScreenDimensions.skinnyMargin, ScreenDimensions.skinnyMargin + ScreenDimensions.imagePadding, 0);
        else {
            final RelativeLayout.LayoutParams headerContainerLayoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            headerContainerLayoutParams.setMargins(ScreenDimensions.modalMargin, ScreenDimensions.skinnyMargin,
                               ScreenDimensions.skinnyMargin + ScreenDimensions.imagePadding, ScreenDimensions.skinnyMargin);
            headerContainer.setLayoutParams(headerContainerLayoutParams);
        }

        // `closeButton` is non-null only when `showDismiss` is set. Its click uses the dismiss
        // interaction, or null when the message has no interactions.
        if (closeButton != null) {
            final Runnable onClick = ClickDispatcher.createClickRunnable(model.hasInteractions ? model.getInteractions().getDismiss() : null, model.listener);
            AnalyticsHelper.setClickAction(closeButton, onClick);
        }
    }

    @Override
    public void bindImage(RoundedCornersLayout imageContainer, InAppMsgImageView inAppMsgImageView, InAppViewState model) {
        final RelativeLayout.LayoutParams imageContainerLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

        imageContainerLayoutParams.height = LayoutParams.MATCH_PARENT;
        imageContainerLayoutParams.width = LayoutParams.MATCH_PARENT;

        // Floating case: after a layout pass, this layout is resized to the image container's
        // measured size. This cast requires this layout's params to be `FrameLayout.LayoutParams`.
        if (this.isModalFloating(model)) {
            imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutRunnableListener(() -> {
                FrameLayout.LayoutParams updateParams = (FrameLayout.LayoutParams) this.getLayoutParams();
                updateParams.width = imageContainer.getWidth();
                updateParams.height = imageContainer.getHeight();
                this.setLayoutParams(updateParams);
            }));
        }
        else {
            if (this.headerContainer != null)
                imageContainerLayoutParams.addRule(RelativeLayout.BELOW, getHeaderContainerId());

            // Stacked case: the image gets the fixed `modalHeight`, and `imagePadding` is added to
            // its right margin.
            imageContainerLayoutParams.height = ScreenDimensions.modalHeight;
            imageContainerLayoutParams.setMargins(ScreenDimensions.modalMargin, 0, ScreenDimensions.modalMargin + ScreenDimensions.imagePadding, ScreenDimensions.modalMargin);
        }
        imageContainer.setLayoutParams(imageContainerLayoutParams);
        imageContainer.setCornerRadius(ScreenDimensions.cornerRadius);
    }

    @Override
    public void bindScrollView(InAppMsgScrollView inAppMsgScrollView, InAppViewState model) {
        final LayoutParams textLayoutParams = (LayoutParams) inAppMsgScrollView.getLayoutParams();

        // With a cover, the text follows the image; otherwise it follows the header container id.
        if (model.hasCover)
            textLayoutParams.addRule(RelativeLayout.BELOW, R.id.nextuser_iam_image_container);
        else
            textLayoutParams.addRule(RelativeLayout.BELOW, getHeaderContainerId());

        textLayoutParams.setMargins(ScreenDimensions.modalMargin, 0, ScreenDimensions.modalMargin, ScreenDimensions.modalMargin);

        inAppMsgScrollView.setupBetweenPadding(ScreenDimensions.scrollTextPadding);

        inAppMsgScrollView.setLayoutParams(textLayoutParams);
    }



    @Override
    public void bindFooter(InAppMsgFooterView footer, InAppViewState model) {
        final LayoutParams footerLayoutParams = (LayoutParams) footer.getLayoutParams();

        // With text, the footer follows the scroll view. Otherwise it either overlays the image
        // bottom (floating buttons) or sits below the image. This reads `this.model`, which `bind`
        // set to the same state.
        if (model.hasTextContent())
            footerLayoutParams.addRule(BELOW, R.id.nextuser_iam_scroll_view);
        else {
            if (this.model.message.isFloatingButtons())
                footerLayoutParams.addRule(ALIGN_BOTTOM, R.id.nextuser_iam_image_container);
            else
                footerLayoutParams.addRule(BELOW, R.id.nextuser_iam_image_container);
        }
        footerLayoutParams.width = LayoutParams.MATCH_PARENT;
        footerLayoutParams.setMargins(ScreenDimensions.modalMargin, 0, ScreenDimensions.modalMargin, ScreenDimensions.modalMargin);
        footer.setLayoutParams(footerLayoutParams);
    }

    /**
     * The content layout's `bind` uses these ids to inflate the header and to find its container
     * and close button.
     */
    @Override
    public int getHeaderLayoutId() { return R.layout.nextuser_iam_header_close_regular; }
    @Override
    public int getHeaderContainerId() { return R.id.nextuser_iam_header_regular_holder; }
    @Override
    public int getCloseButtonIdentifier() { return R.id.nextuser_iam_regular_close_button; }
    @Override
    public int getMainLayoutBackground() { return R.drawable.nextuser_iam_rounded_corners_frame_background; }
}
