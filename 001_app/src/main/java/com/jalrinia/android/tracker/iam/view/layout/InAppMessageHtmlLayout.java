/*
 * Shows a message's HTML web view inside a height-capped relative layout and sizes that layout
 * according to the message's layout type. `bind` stores the view state, moves the web view into
 * this layout so it fills it, and then applies the sizing rules for the type. `setupParent` reads
 * the stored state, so it only works after `bind`. Pressing the back key asks `ClickDispatcher` to
 * close the message instead of using the default key handling.
 */
package com.jalrinia.android.tracker.iam.view.layout;

import app.iam.display.ClickDispatcher;
import app.iam.display.ScreenDimensions;
import app.task.core.AnalyticsHelper;
import app.tracker.inapp.view.InAppViewState;
import app.sdk.core.tracker.inapp.view.html.InAppHtmlView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.iam.model.InAppMsgLayoutType;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgMaxHeightRelativeLayout;

public class InAppMessageHtmlLayout extends InAppMsgMaxHeightRelativeLayout implements InAppHtmlView {

    /**
     * Set by `bind` and read later by `setupParent`; it stays null until `bind` runs.
     */
    public InAppViewState model;

    public InAppMessageHtmlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizing differs by type. SKINNY fills its parent but caps its height at
     * `ScreenDimensions.sixthHeight`. MODAL is centred, `bodyWidth` wide and capped at
     * `bodyHeight`. FULL fills its parent with a top offset. A null type throws
     * `NullPointerException` at the switch.
     */
    private void setupLayout(InAppMsgLayoutType layoutType) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        switch (layoutType) {
            case SKINNY:
                this.setMaxHeight(ScreenDimensions.sixthHeight);
                this.setLayoutParams(params);
                break;
            case MODAL:
                params.gravity = Gravity.CENTER;
                // Both side margins are `frameMargin` minus `imagePadding`; for example,
                // `frameMargin` 48 and `imagePadding` 8 give 40 pixels on each side.
                params.setMargins(ScreenDimensions.frameMargin - ScreenDimensions.imagePadding, 0, ScreenDimensions.frameMargin - ScreenDimensions.imagePadding, 0);

                params.width = ScreenDimensions.bodyWidth;

                this.setLayoutParams(params);
                this.setMaxHeight(ScreenDimensions.bodyHeight);
                break;
            case FULL:
                // The only margin is on top, so the web view starts `statusBarPixels` below the
                // top of the parent.
                params.setMargins(0, ScreenDimensions.statusBarPixels, 0, 0);

                this.setLayoutParams(params);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so `super.onKeyDown` and its default back handling
        // never run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClickDispatcher.dispatchClose(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bind(InAppViewState model) {
        this.model = model;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A view can have only one parent, and `addView` throws `IllegalStateException` for a
        // child that is still attached. The web view is therefore detached from any earlier
        // container first.
        if (model.webView.getParent() != null) {
            ((ViewGroup) model.webView.getParent()).removeView(model.webView);
        }
        this.addView(model.webView, params);
        // Runs after the web view is added, so the type-specific params replace the full-size
        // params set on this layout.
        setupLayout(model.message.getType());
    }

    @Override
    public void setupParent(FrameLayout parent) {
        // Only MODAL messages give the parent a translucent grey backdrop and change its
        // interactive flags; other types leave the parent untouched.
        if (model.message.getType().equals(InAppMsgLayoutType.MODAL)) {
            parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nextuser_iam_background_grey_transparent_80));
            AnalyticsHelper.setViewInteractive(parent, true, false);
        }
    }
}
