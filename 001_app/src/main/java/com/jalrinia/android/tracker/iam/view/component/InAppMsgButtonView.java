/*
 * Inflates a button from XML and, when the layout sets the custom font-file attribute, loads that
 * typeface from the app's assets. Every constructor chains to the three-argument one, which reads
 * the styled attributes and applies the font. Any failure is logged as a warning rather than
 * thrown, so inflation still succeeds with the default typeface.
 */
package com.jalrinia.android.tracker.iam.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jalrinia.android.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used for instantiating {@link android.support.v7.widget.AppCompatButton} views from the XML layout.
 * Performs custom font setup.
 */
public class InAppMsgButtonView extends AppCompatButton {
    /**
     * Shared class-level logger, assigned once in the static block below before any instance is
     * built.
     */
    public static Logger logger;

    static {

       logger       = LoggerFactory.getLogger(InAppMsgButtonView.class);
    }

    public InAppMsgButtonView(Context context) {
        this(context, null);
    }

    public InAppMsgButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InAppMsgButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.InAppMsgButtonView);
            // Only attributes actually set in the XML are visited, so a layout without the font
            // attribute leaves the typeface untouched.
            for (int i = 0 ; i < a.getIndexCount(); ++i) {
                if (a.getIndex(i) == R.styleable.InAppMsgButtonView_nextUserIamCustomFontFile) {
                    String fontFile = a.getString(i);
                    try {
                        this.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile));
                    } catch (Exception ex) {
                        InAppMsgButtonView.logger.warn("Could not create font for button-view from file:", ex);
                    }
                }
            }
            // Returns the attribute array to the framework's pool; it must not be read after this.
            a.recycle();
        } catch (Exception e) {
            InAppMsgButtonView.logger.warn("Could not extract font file for button-view from file:", e);
        }
    }
}
