package com.jalrinia.android.tracker.iam.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the cover image of an in-app message.
 */
public class InAppMsgImageView extends ImageView {

    public InAppMsgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
