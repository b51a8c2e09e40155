/*
 * Caps a ScrollView's height at maxHeight, keeps its scrollbars permanently visible, and turns the
 * back key into a close request sent to ClickDispatcher. Every constructor calls
 * disableScrollbarFading after super, so the setting holds however the view is built.
 */
package com.jalrinia.android.tracker.iam.view.component;

import app.iam.display.ClickDispatcher;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

/**
 * {@link ScrollView} that limits its height to a configurable maximum and
 * features back button capture implementation.
 */
public class InAppMsgMaxHeightScrollView extends ScrollView {
    public int maxHeight;

    public InAppMsgMaxHeightScrollView(Context context) {
        super(context);
        disableScrollbarFading();
    }

    public InAppMsgMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableScrollbarFading();
    }

    public InAppMsgMaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableScrollbarFading();
    }

    /**
     * The four-argument ScrollView constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InAppMsgMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        disableScrollbarFading();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded in favour of AT_MOST maxHeight, so with maxHeight
        // left at 0 the view gets no height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed here by returning true, so it never reaches the activity; other keys
        // keep the normal scroll handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClickDispatcher.dispatchClose(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void disableScrollbarFading() {
        setScrollbarFadingEnabled(false);
    }
}
