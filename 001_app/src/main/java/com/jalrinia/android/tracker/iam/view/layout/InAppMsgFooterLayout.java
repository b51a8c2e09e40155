/*
 * Extends the content layout with an optional button bar of up to two buttons, placed by a
 * subclass hook. `bind` runs the full parent sequence first, because the bar is inflated into
 * `baseLayout`, which only exists after that. Each button gets its own click runnable chosen from
 * the message's interactions.
 */
package com.jalrinia.android.tracker.iam.view.layout;

import app.iam.display.ClickDispatcher;
import app.task.core.AnalyticsHelper;
import app.tracker.inapp.error.InAppException;
import app.tracker.inapp.view.InAppViewState;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.iam.model.InAppMsgButton;
import com.jalrinia.android.tracker.iam.view.component.InAppMsgFooterView;

public abstract class InAppMsgFooterLayout extends InAppMsgContentLayout {

    public InAppMsgFooterView footerView;

    public InAppMsgFooterLayout(Context context) {
        super(context);
    }

    public InAppMsgFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(InAppViewState parameters) throws InAppException {
        super.bind(parameters);

        // The footer is built only when `hasFooter` is set; otherwise the field stays null and
        // `bindFooter` is skipped.
        this.footerView = parameters.hasFooter ? setupFooterView(parameters) : null;

        if (this.footerView != null)
            bindFooter(this.footerView, parameters);
    }

    private InAppMsgFooterView setupFooterView(InAppViewState info) {
        final InAppMsgFooterView footerLayout;

        this.inflater.inflate(R.layout.nextuser_iam_buttons_bar, this.baseLayout);
        footerLayout = (InAppMsgFooterView) this.findViewById(R.id.nextuser_iam_buttons_bar);

        // Assumes a non-empty footer list whenever `hasFooter` is true; an empty list throws
        // `IndexOutOfBoundsException`.
        InAppMsgButton button1 = info.message.getBody().getFooter().get(0);

        // Without interactions, a null configuration is passed. With interactions, the
        // button-specific click is used, falling back to the general click configuration. For
        // example, `hasInteractions` true and `getClick0()` null uses `getClickConfiguration()`.
        final Runnable onClick1 = ClickDispatcher.createClickRunnable(info.hasInteractions ?
                (info.getInteractions().getClick0() != null ? info.getInteractions().getClick0() : info.getClickConfiguration())
                : null, info.listener);

        footerLayout.bindButton(InAppMsgFooterView.ButtonSlot.BTN_ONE, button1, onClick1);

        // A second button is bound only when the list has at least two entries; entries after the
        // second are never bound.
        if (info.message.getBody().getFooter().size() > 1) {
            InAppMsgButton button2 = info.message.getBody().getFooter().get(1);
            final Runnable onClick2 = ClickDispatcher.createClickRunnable(info.hasInteractions ?
                    (info.getInteractions().getClick1() != null ? info.getInteractions().getClick1() : info.getClickConfiguration()) : null, info.listener);
            footerLayout.bindButton(InAppMsgFooterView.ButtonSlot.BTN_TWO, button2, onClick2);
        }

        AnalyticsHelper.setViewInteractive(footerLayout, false, false);

        return footerLayout;
    }

    public abstract void bindFooter(InAppMsgFooterView footer, InAppViewState model);
}
