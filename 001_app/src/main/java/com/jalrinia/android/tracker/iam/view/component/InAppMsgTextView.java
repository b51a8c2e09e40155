/*
 * Inflates a text view from XML and, when the layout names a font file in the view's custom
 * attribute, loads that typeface from the app's assets. Any failure while reading attributes or
 * building the font is logged as a warning, so the view still inflates with its default typeface.
 */
package com.jalrinia.android.tracker.iam.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jalrinia.android.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used for instantiating {@link android.support.v7.widget.AppCompatTextView} views from the XML layout.
 * Performs custom font setup.
 */
public class InAppMsgTextView extends AppCompatTextView {
    public static Logger logger = LoggerFactory.getLogger(InAppMsgTextView.class);

    public InAppMsgTextView(Context context) {
        this(context, null);
    }

    public InAppMsgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InAppMsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.InAppMsgTextView);
            // Loops over only the attributes present in the XML, so the typeface changes only when
            // the font attribute is set.
            for (int i = 0 ; i < a.getIndexCount(); ++i) {
                if (a.getIndex(i) == R.styleable.InAppMsgTextView_nextUserIamCustomFontFile) {
                    String fontFile = a.getString(i);
                    // This inner catch handles an asset that is missing or unreadable, leaving the
                    // typeface unchanged.
                    try {
                        this.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile));
                    } catch (Exception ex) {
                        InAppMsgTextView.logger.warn("Could not create font for text-view from file:", ex);
                    }
                }
            }
            a.recycle();
        } catch (Exception e) {
            InAppMsgTextView.logger.warn("Could not extract font file for text-view from file:", e);
        }
    }
}
