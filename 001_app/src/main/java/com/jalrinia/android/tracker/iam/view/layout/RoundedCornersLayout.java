/*
 * A FrameLayout that clips its children to a rounded rectangle with radius cornerRadius, or draws
 * them unclipped when the radius is 0. Every constructor switches the view to a software layer,
 * because clipping to a path is not hardware-accelerated on older Android releases.
 */
package com.jalrinia.android.tracker.iam.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoundedCornersLayout extends FrameLayout {

    /**
     * Measured in canvas units. setCornerRadius does not invalidate the view, so a new value shows
     * on the next draw.
     */
    public float cornerRadius;

    public RoundedCornersLayout(Context context) {
        super(context);
        useSoftwareLayer();
    }

    public RoundedCornersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        useSoftwareLayer();
    }

    public RoundedCornersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useSoftwareLayer();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (cornerRadius == 0) {
            super.dispatchDraw(canvas);
        } else {
            // The canvas is saved before clipping and restored to that count afterwards, so the
            // rounded clip covers only this view's children and does not carry over to later
            // drawing on the same canvas.
            int save = canvas.save();
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path, Region.Op.INTERSECT);
            canvas.clipPath(path);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }

    }

    public final void useSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
