/*
 * Computes screen and in-app message layout sizes in pixels and stores them in static fields.
 * Every instance therefore shares one set of values, and the most recent loadDimensions call wins.
 * That call reads the display metrics and dimension resources, then derives widths and heights
 * from them. All values stay zero until an instance has been created.
 */
package app.iam.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jalrinia.android.R;

import java.io.Serializable;

public class ScreenDimensions implements Serializable {
    /**
     * Keeps its previous value, zero at first, when the platform status_bar_height resource is not
     * found.
     */
    static public int statusBarHeight;

    static public int screenHeight;
    static public int screenWidth;
    static public int halfScreenHeight;

    static public int screenDensity;

    static public int frameMargin;
    static public int skinnyMargin;
    static public int contentWidth;
    static public int sixthHeight;

    static public int modalWidth;
    static public int modalHeight;
    static public int modalMargin;

    static public int scrollTextPadding;

    static public int imagePadding;
    static public int bodyHeight;
    static public int bodyWidth;
    static public int maxWidth;

    static public int cornerRadius;
    static public int cornerRadiusSmall;
    static public int columnWidth;
    static public int skinnyContentWidth;

    static public int statusBarPixels;

    public ScreenDimensions(Context context) {
        loadDimensions(context);
    }

    /**
     * Loads the screen metrics and the in-app dimension resources into the static fields.
     *
     * @param context context used to read the resources
     */
    public final void loadDimensions(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        screenDensity = metrics.densityDpi;

        frameMargin = resources.getDimensionPixelSize(R.dimen.nextuser_iam_frame_margin);
        skinnyMargin = resources.getDimensionPixelSize(R.dimen.nextuser_iam_skinny_margin);
        modalMargin = resources.getDimensionPixelSize(R.dimen.nextuser_iam_modal_margin);

        resources.getDimensionPixelSize(R.dimen.nextuser_iam_close_icon_height);
        scrollTextPadding = resources.getDimensionPixelSize(R.dimen.nextuser_iam_scroll_text_padding);
        resources.getDimensionPixelSize(R.dimen.nextuser_iam_skinny_header_padding);

        imagePadding = resources.getDimensionPixelSize(R.dimen.nextuser_iam_image_padding);
        cornerRadius = resources.getDimensionPixelSize(R.dimen.nextuser_iam_corner_radius);
        cornerRadiusSmall = resources.getDimensionPixelSize(R.dimen.nextuser_iam_corner_radius_small);

        // All derived values use integer arithmetic; for a 1080 x 2400 screen and a 16 px frame
        // margin, sixthHeight is 400 and contentWidth is 1048.
        sixthHeight = screenHeight / 6;

        contentWidth = screenWidth - frameMargin * 2;
        // Looks up the platform's own status bar height resource by name; getIdentifier returns 0
        // when it does not exist, so the guard below skips it.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (id > 0) {
            statusBarHeight = statusBarPixels = resources.getDimensionPixelSize(id);
        }

        skinnyContentWidth = sixthHeight - skinnyMargin * 2;
        maxWidth = contentWidth;
        // For example, contentWidth 1048 and skinnyMargin 8 give 1048/3 - 24 = 349 - 24 = 325.
        columnWidth = contentWidth/3 - skinnyMargin * 3;
        // With screenHeight 2400, bodyHeight is 1440, and with modalMargin 20 modalHeight becomes
        // 720 - 30 = 690.
        bodyHeight = screenHeight * 6 / 10;
        bodyWidth = contentWidth;
        modalWidth = contentWidth - modalMargin * 2;
        modalHeight = bodyHeight / 2 - modalMargin * 3 / 2;
        halfScreenHeight = screenHeight / 2;

    }
}
