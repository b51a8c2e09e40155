/*
 * WebView that intercepts the back key, passes a null click to ClickDispatcher and consumes the
 * event so it goes no further; all other keys keep WebView's own handling.
 */
package com.jalrinia.android.tracker.iam.view.component;

import app.iam.display.ClickDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inner implementation of {@link WebView} that is used for back button capturing.
 */
public class InAppMsgWebView extends WebView {
    public static Logger logger = LoggerFactory.getLogger(InAppMsgWebView.class);

    public InAppMsgWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InAppMsgWebView(final Context context) {
        this(context, null);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true marks back as handled, so the hosting activity never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClickDispatcher.dispatchClick(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
