/*
 * Wraps RelativeLayout so that its measured height never exceeds maxHeight, whatever height the
 * parent offers.
 */
package com.jalrinia.android.tracker.iam.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * {@link RelativeLayout} that limits the height of its wrapped components to a configurable maximum.
 */
public class InAppMsgMaxHeightRelativeLayout extends RelativeLayout {
    public int maxHeight;

    public InAppMsgMaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public InAppMsgMaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InAppMsgMaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is replaced outright with AT_MOST maxHeight. While maxHeight is
        // still 0 the layout measures to zero height; after setMaxHeight(600) it may take any
        // height up to 600 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
        this.invalidate();
    }
}
