/*
 * Adapts a Runnable into a view click listener that runs the action on every click and ignores the
 * clicked view.
 */
package app.iam.display;

import android.view.View;

public final class ClickRunnableListener implements View.OnClickListener {

    public final Runnable action;

    public ClickRunnableListener(Runnable action) {
        this.action = action;
    }


    @Override
    public void onClick(View v) {
        this.action.run();
    }
}
