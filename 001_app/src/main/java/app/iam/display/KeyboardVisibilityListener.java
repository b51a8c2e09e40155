/*
 * Detects the soft keyboard opening and closing by comparing the window's visible frame with the
 * root view height on each global layout. It reports only changes of state to InAppModule.
 */
package app.iam.display;

import app.cart.InAppModule;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalrinia.android.util.UIUtil;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int thresholdPx;
    public final View rootView;
    public final Activity activity;
    public final KeyboardCallback listener;
    public final Rect visibleFrame;


    public boolean keyboardOpen;

    public KeyboardVisibilityListener(Activity activity, View rootView, KeyboardCallback listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        this.visibleFrame = new Rect();
        // 100 dp in pixels; at a density factor of 3 this is 300 px.
        this.thresholdPx = Math.round(UIUtil.convertDpToPx(activity, 100.0F));
        this.keyboardOpen = false;
    }

    @Override
    public void onGlobalLayout() {
        this.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
        // Example: a root height of 2400 px and a visible frame of 1500 px leave 900 px hidden,
        // which is above a 300 px threshold, so the keyboard counts as open.
        boolean isOpen = ((this.rootView.getRootView().getHeight() - this.visibleFrame.height()) > this.thresholdPx);

        if(isOpen == this.keyboardOpen) {
            return;
        } else {
            this.keyboardOpen = isOpen;
        }


        // The callback must be an InAppModule.LayoutWatcher.LayoutWatcherState; its fragment state
        // is passed along with the new visibility.
        InAppModule.onKeyboardVisibilityChanged(((InAppModule.LayoutWatcher.LayoutWatcherState)listener).fragment.state, isOpen);
    }
}
