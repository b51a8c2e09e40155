/*
 * Sets up the "skinny" in-app message layout, a full-width strip one sixth of the screen tall,
 * placed at the top or bottom according to the message position. Its overrides size and place the
 * outer scroll view, the main layout, the close-arrow header, the image container and the text
 * scroll view. The image sits at the left, the text sits between the image and the arrow holder on
 * the right, and a cover-only message fills the whole strip. Each method reads a view's existing
 * layout params, changes them and sets them back, so the views must already carry RelativeLayout
 * params (FrameLayout params for the outer scroll view are created fresh).
 */
package com.jalrinia.android.tracker.iam.view.layout;

import app.iam.display.ClickDispatcher;
import app.iam.display.ScreenDimensions;
import app.task.core.AnalyticsHelper;
import app.tracker.inapp.view.InAppViewState;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.iam.model.InAppMsgAlign;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgImageView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgMaxHeightScrollView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgScrollView;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgTextView;

public class InAppMsgSkinnyLayout extends InAppMsgContentLayout {

    public InAppMsgSkinnyLayout(Context context) {
        super(context);
    }

    public InAppMsgSkinnyLayout(Context context, AttributeSet attrs) {
        // Only this constructor passes the centered layout style as the third argument; the
        // one-argument constructor passes no style.
        super(context, attrs, R.style.nextuser_iam_CenteredLayout);
    }


    @Override
    public int getMainLayoutBackground() {
        return R.drawable.nextuser_iam_simple_frame_background;
    }

    @Override
    public void setupParentMaxHeight(InAppMsgMaxHeightScrollView scrollView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a gravity exactly equal to Gravity.TOP gets a top margin of the status bar height,
        // which keeps a top strip below the status bar. A gravity that combines TOP with other
        // flags fails the equality test and gets a margin of 0.
        params.gravity = InAppMsgAlign.toGravity(model.message.getPosition());
        int topMargin=0;
        if(params.gravity==Gravity.TOP){
            topMargin = ScreenDimensions.statusBarHeight;
        }

        params.setMargins(0,topMargin, 0, 0);

        scrollView.setLayoutParams(params);
        // Caps the outer scroll view at one sixth of the screen height, the same height that
        // bindBaseLayout gives the main layout.
        scrollView.setMaxHeight(ScreenDimensions.sixthHeight);
    }

    /**
     * Width starts as MATCH_PARENT and height as a sixth of the screen. The click and padding
     * below apply only to non-HTML messages. A cover-only message makes the whole layout clickable
     * with its click configuration and uses the screen width in pixels. Any other message gets
     * skinnyMargin padding on all four sides.
     */
    @Override
    public void bindBaseLayout(RelativeLayout mainLayout, InAppViewState inAppViewState) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenDimensions.sixthHeight;
        if (!inAppViewState.hasHtml) {
            if (inAppViewState.isCoverOnly()) {
                AnalyticsHelper.setClickAction(mainLayout, ClickDispatcher.createClickRunnable(inAppViewState.getClickConfiguration(), inAppViewState.listener));
                params.width = ScreenDimensions.screenWidth;
            } else {
                int skinnyMargin = ScreenDimensions.skinnyMargin;
                mainLayout.setPadding(skinnyMargin, skinnyMargin, skinnyMargin, skinnyMargin);
            }
        }
        mainLayout.setLayoutParams(params);
    }

    @Override
    public void bindHeader(LinearLayout headerContainer, InAppMsgTextView headerText, ImageButton closeButton,
                              InAppViewState inAppViewState) {

        // The skinny strip shows no header title, so an existing header text view is hidden.
        if(headerText!=null) {
            AppCompatTextView close = (AppCompatTextView) headerText;
            close.setVisibility(View.GONE);
        }

        // With dismiss shown, the header container is pinned to the parent's right edge, and
        // bindScrollView keeps the text to the left of this same container.
        if (inAppViewState.showDismiss) {
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            headerParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            headerContainer.setLayoutParams(headerParams);
        }

        // setViewInteractive is called with false for the button itself and true for the arrow
        // holder, so the holder carries the click. The click dispatches the dismiss interaction,
        // or null when the state has no interactions.
        if (closeButton != null) {
            AnalyticsHelper.setViewInteractive(closeButton, false, false);

            // Uses the same id that getHeaderContainerId returns, so this is the header container
            // found on this layout.
            LinearLayout arrowHolder = (LinearLayout) findViewById(R.id.nextuser_iam_header_arrow_holder);
            AnalyticsHelper.setViewInteractive(arrowHolder, true, false);
            AnalyticsHelper.setClickAction(arrowHolder,
                    ClickDispatcher.createClickRunnable(inAppViewState.hasInteractions ? inAppViewState.getInteractions().getDismiss() : null, inAppViewState.listener));
        }
    }

    @Override
    public int getCloseButtonIdentifier() {
        return R.id.nextuser_iam_arrow_close_button;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.nextuser_iam_header_close_arrow;
    }

    @Override
    public int getHeaderContainerId() {
        return R.id.nextuser_iam_header_arrow_holder;
    }

    /**
     * By default the container is columnWidth wide and skinnyContentWidth tall, centered in the
     * strip. A cover with no text content is stretched with FIT_XY to fill the strip. In every
     * other case the image is pinned left with a skinnyMargin gap on its right before the text.
     * Both cases get the small corner radius.
     */
    @Override
    public void bindImage(RoundedCornersLayout imageContainer, InAppMsgImageView image, InAppViewState inAppViewState) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.width = ScreenDimensions.columnWidth;
        params.height = ScreenDimensions.skinnyContentWidth;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        if (inAppViewState.hasCover && !inAppViewState.hasTextContent()) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.setMargins(0, 0, ScreenDimensions.skinnyMargin, 0);
        }
        imageContainer.setLayoutParams(params);
        imageContainer.setCornerRadius(ScreenDimensions.cornerRadiusSmall);
    }

    @Override
    public void bindScrollView(InAppMsgScrollView scrollView, InAppViewState inAppViewState) {
        // The text stays centered and left of the arrow holder, with a skinnyMargin gap on its
        // right. It is placed right of the image container only when there is a cover; otherwise
        // it reaches the left edge. The scroll bar is hidden.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.LEFT_OF, getHeaderContainerId());
        params.setMargins(0, 0, ScreenDimensions.skinnyMargin, 0);
        if (inAppViewState.hasCover) {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.nextuser_iam_image_container);
        }
        scrollView.setupBetweenPadding(ScreenDimensions.scrollTextPadding);
        scrollView.setLayoutParams(params);
        scrollView.setVerticalScrollBarEnabled(false);
    }


}
