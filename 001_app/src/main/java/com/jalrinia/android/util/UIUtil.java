/*
 * Converts dp to pixels with the context's display metrics; at density 2.0, 16 dp gives 32 px.
 */
package com.jalrinia.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen unit conversions.
 */
public class UIUtil {

    public static float convertDpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
