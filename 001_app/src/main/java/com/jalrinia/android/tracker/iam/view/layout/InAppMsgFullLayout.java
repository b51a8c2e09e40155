/*
 * Lays out a message that fills the screen, reusing the modal layout's header resources, floating
 * test and close-button wiring. The parent scroll view is capped at full screen height with scroll
 * bars hidden, and the base layout is sized to the screen minus the status bar. Header, image,
 * text and footer are then placed with RelativeLayout rules, with separate arrangements for the
 * floating case (cover filling the space, buttons over its bottom) and the stacked case.
 */
package com.jalrinia.android.tracker.iam.view.layout;

import app.iam.display.ScreenDimensions;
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

public class InAppMsgFullLayout extends InAppMsgModalLayout {
    public InAppMsgFullLayout(Context context) { super(context); }
    public InAppMsgFullLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void setupParentMaxHeight(InAppMsgMaxHeightScrollView parent) {
        parent.setMaxHeight(ScreenDimensions.screenHeight);
        parent.setVerticalScrollBarEnabled(false);
        parent.setHorizontalScrollBarEnabled(false);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, ScreenDimensions.statusBarPixels, 0, 0);
        this.setLayoutParams(params);
    }

    @Override
    public void bindBaseLayout(RelativeLayout baseLayout, InAppViewState model) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseLayout.getLayoutParams();
        // For example, `screenHeight` 1920 and `statusBarPixels` 72 give a base layout height of
        // 1848.
        params.height = ScreenDimensions.screenHeight - ScreenDimensions.statusBarPixels;
        params.width = ScreenDimensions.screenWidth;
        // A subject of 0 clears `CENTER_IN_PARENT`, so the base layout is not centred.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        baseLayout.setLayoutParams(params);
    }

    @Override
    public void bindHeader(LinearLayout headerContainer, InAppMsgTextView headerTextView, ImageButton closeButton, InAppViewState model) {
        // The modal version applies padding or margins and wires the close click; this override
        // then pins the header to the top.
        super.bindHeader(headerContainer, headerTextView, closeButton, model);

        final LayoutParams headerContainerLayoutParams = (LayoutParams) headerContainer.getLayoutParams();
        headerContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        headerContainer.setLayoutParams(headerContainerLayoutParams);
    }

    @Override
    public void bindImage(RoundedCornersLayout imageContainer, InAppMsgImageView inAppMsgImageView, InAppViewState model) {
        final RelativeLayout.LayoutParams imageContainerLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

        // Half the screen height is the default image height; the floating case overrides it to
        // fill the parent.
        imageContainerLayoutParams.height = ScreenDimensions.halfScreenHeight;
        imageContainerLayoutParams.width = LayoutParams.MATCH_PARENT;

        if (this.isModalFloating(model))
            imageContainerLayoutParams.height = LayoutParams.MATCH_PARENT;
        else {
            // Stacked case: the image sits under the header when one was inflated, with
            // `modalMargin` on the sides and bottom.
            if (this.headerContainer != null)
                imageContainerLayoutParams.addRule(BELOW, getHeaderContainerId());

            imageContainerLayoutParams.setMargins(ScreenDimensions.modalMargin, 0, ScreenDimensions.modalMargin, ScreenDimensions.modalMargin);
        }
        imageContainer.setLayoutParams(imageContainerLayoutParams);
        imageContainer.setCornerRadius(ScreenDimensions.cornerRadius);
    }

    @Override
    public void bindScrollView(InAppMsgScrollView inAppMsgScrollView, InAppViewState model) {
        // The modal version places the text below the image or header and sets margins. This
        // override then clears both centring rules and sets the same margins again.
        super.bindScrollView(inAppMsgScrollView, model);

        final LayoutParams textLayoutParams = (LayoutParams) inAppMsgScrollView.getLayoutParams();
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        textLayoutParams.setMargins(ScreenDimensions.modalMargin, 0, ScreenDimensions.modalMargin, ScreenDimensions.modalMargin);
        inAppMsgScrollView.setLayoutParams(textLayoutParams);
    }

    @Override
    public void bindFooter(InAppMsgFooterView footer, InAppViewState model) {
        final LayoutParams footerLayoutParams = (LayoutParams) footer.getLayoutParams();

        // When floating, the footer is aligned to the image's bottom so the buttons overlay it;
        // otherwise it is pinned to the bottom of the parent.
        if (this.isModalFloating(model))
            footerLayoutParams.addRule(ALIGN_BOTTOM, R.id.nextuser_iam_image_container);
        else {
            footerLayoutParams.addRule(ALIGN_PARENT_BOTTOM, 1);
            footer.setGravity(Gravity.BOTTOM);
        }
        footerLayoutParams.width = LayoutParams.MATCH_PARENT;
        footerLayoutParams.setMargins(ScreenDimensions.modalMargin, 0, ScreenDimensions.modalMargin, ScreenDimensions.modalMargin);
        footer.setLayoutParams(footerLayoutParams);
    }

    @Override
    public int getMainLayoutBackground() { return R.drawable.nextuser_iam_simple_frame_background; }
}
