/*
 * Fills one of two footer buttons from an InAppMsgButton model: text, text colour, text size,
 * normal and selected background colours, and a click action. The caller picks the button with
 * ButtonSlot, and the inflated footer layout must contain both button ids. Each call touches only
 * the chosen button.
 */
package com.jalrinia.android.tracker.iam.view.component;

import app.task.core.AnalyticsHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalrinia.android.R;
import com.jalrinia.android.tracker.iam.model.InAppMsgButton;
import com.jalrinia.android.util.StringUtil;

/**
 * Built for instantiating footer layout from the XML layout.
 * Performs custom buttons setup.
 */
public class InAppMsgFooterView extends LinearLayout {
    /**
     * Selects which button bindButton fills: BTN_ONE maps to the nextuser_iam_button_one view and
     * BTN_TWO to nextuser_iam_button_two.
     */
    public enum ButtonSlot {
        BTN_ONE,
        BTN_TWO
    }

    public InAppMsgFooterView(final Context context) {
        this(context, null);
    }

    public InAppMsgFooterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InAppMsgFooterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void bindButton(final ButtonSlot buttonSlot, final InAppMsgButton button, final Runnable action) {
        // A null model leaves the button exactly as inflated, with no text, colours or click
        // action applied.
        if (button == null) {
            return;
        }
        AppCompatButton targetButton;
        switch (buttonSlot) {
            case BTN_ONE:
                targetButton = (InAppMsgButtonView) findViewById(R.id.nextuser_iam_button_one);
                break;
            case BTN_TWO:
                targetButton = (InAppMsgButtonView) findViewById(R.id.nextuser_iam_button_two);
                break;
            default:
                throw new UnsupportedOperationException("Iam buttons view contains just two buttons.");
        }
        targetButton.setText(button.getText());
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else; an empty or null colour keeps the layout's
        // text colour.
        if (!StringUtil.isEmpty(button.getTextColor())) {
            final int color = Color.parseColor(button.getTextColor());
            targetButton.setTextColor(color);
        }
        // A size of 0 means the model gave none, so the default dimen resource is used instead.
        if(button.getTextSize()!=0){
            AnalyticsHelper.setTextSize(targetButton, button.getTextSize());
        }
        else{
            AnalyticsHelper.setTextSizeDimen(getContext(), targetButton, R.dimen.nextuser_iam_text_size);
        }


        // The background must be a StateListDrawable whose first two children are
        // GradientDrawables. Child 0 gets the unselected colour and child 1 the selected colour.
        // Each uses the model's colour string when it is non-empty, and the colour resource
        // otherwise.
        final StateListDrawable states = (StateListDrawable) targetButton.getBackground();
        final String bgColor = button.getSelectedBGColor();
        final int selectedBgColor = ContextCompat.getColor(getContext(), R.color.nextuser_button_iam_background);
        final String unselectedBgColor = button.getUnSelectedBgColor();
        final int unSelectedBgColor = ContextCompat.getColor(getContext(), R.color.nextuser_button_iam_background_unselected);

        GradientDrawable unSelectcDrawable = (GradientDrawable) ((DrawableContainer.DrawableContainerState) states.getConstantState()).getChildren()[0];
        GradientDrawable selectcdDrawable = (GradientDrawable) ((DrawableContainer.DrawableContainerState) states.getConstantState()).getChildren()[1];

        unSelectcDrawable.setColor(!StringUtil.isEmpty(unselectedBgColor) ? AnalyticsHelper.parseColor(unselectedBgColor) : unSelectedBgColor);
        selectcdDrawable.setColor(!StringUtil.isEmpty(bgColor) ? AnalyticsHelper.parseColor(bgColor) : selectedBgColor);


        AnalyticsHelper.setClickAction(targetButton, action);
        AnalyticsHelper.setViewInteractive(targetButton, true, false);

    }
}
