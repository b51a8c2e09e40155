/*
 * Binds InAppMsgText models onto the message's text views and sets the gap between them.
 * bindTextView sets text, click action, colour, alignment and size for one view.
 * setupBetweenPadding reads the two public text-view fields, which must be assigned before it
 * runs, and its result depends on their visibility at the moment of the call.
 */
package com.jalrinia.android.tracker.iam.view.component;

import app.task.core.AnalyticsHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalrinia.android.tracker.iam.model.InAppMsgAlign;
import com.jalrinia.android.tracker.iam.model.InAppMsgText;
import com.jalrinia.android.util.StringUtil;

/**
 * {@link ScrollView} holding the in-app message text views.
 * Performs text content and style setup.
 */
public class InAppMsgScrollView extends ScrollView {
    public InAppMsgTextView firstTextView;
    public InAppMsgTextView secondTextView;

    public InAppMsgScrollView(final Context context) {
        this(context, null);
    }

    public InAppMsgScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InAppMsgScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    public void bindTextView(final InAppMsgTextView targetTextView, final InAppMsgText text, final int textSizeDimenId, final Runnable action) {
        targetTextView.setText(text.getText());
        AnalyticsHelper.setViewInteractive(targetTextView, true, false);
        AnalyticsHelper.setClickAction(targetTextView, action);
        if (!StringUtil.isEmpty(text.getTextColor())) {
            final int color = Color.parseColor(text.getTextColor());
            targetTextView.setTextColor(color);
        }

        // The view's layout params are cast to LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout. The same gravity both positions the view and aligns its text.
        if(text.getAlign()!=null){
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) targetTextView.getLayoutParams();
            params.gravity = InAppMsgAlign.toGravity(text.getAlign());
            targetTextView.setLayoutParams(params);

            int gravity = params.gravity;
            targetTextView.setGravity(gravity);

        }
        // A model size of 0 falls back to the given dimen id; if that id is also 0, the inflated
        // size stays.
        if(text.getTextSize()!=0){
            AnalyticsHelper.setTextSize(targetTextView, text.getTextSize());
        }
        else   if(textSizeDimenId!=0) {
            AnalyticsHelper.setTextSizeDimen(getContext(), targetTextView, textSizeDimenId);
        }

    }

    public void setupBetweenPadding(final int spacingPx) {
        // Spacing is added only when both views are visible, and setPadding also resets the other
        // three sides to 0.
        if(firstTextView.getVisibility()==VISIBLE && secondTextView.getVisibility()==VISIBLE) {
            secondTextView.setPadding(0, spacingPx, 0, 0);
        }
    }


}
