/*
 * Turns an image request into a bitmap. The URL is downloaded into a file in the cache directory
 * unless the FileCache already reports content there. The file is then decoded twice: first for
 * its bounds only, to choose a downsampling factor from the request's maximum width, maximum
 * height and crop flag, and then for real, with density scaling for the screen. A failed download
 * or decode yields null. attach() swaps in the snapshot's FileCache, so loadBitmap resolves the
 * directory again whenever it is missing.
 */
package app.cart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cart.model.image.ImageRequest;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.download.ImageDownloadTask;
import app.iam.display.LogHolder;
import app.iam.display.ScreenDimensions;
import app.storage.FileCache;
import app.storage.TrackerModule;

/**
 * Disk cache for images downloaded by URL, kept in the "NUImages" directory of the FileCache and
 * cleared on every attach().
 */
public class ImageCache implements TrackerModule {
    public ImageCache(FileCache fileCache) {
        storage = fileCache;
        cacheDir = fileCache.resolveFile("NUImages", null);
    }

    /**
     * Leaves storage and cacheDir null, so attach() has to run before loadBitmap can resolve the
     * directory or check the cache.
     */
    public ImageCache() {
    }

    public static Logger logger = LoggerFactory.getLogger(ImageCache.class);

    public FileCache storage;

    public File cacheDir;

    public Bitmap loadBitmap(ImageRequest request) {
        File imgFile = null;
        String urlStr = request.url;

        // The directory is resolved again when it is missing, for example after attach()
        // deleted it, so the download target always has a parent.
        if (cacheDir == null || !cacheDir.exists())
            cacheDir = storage.resolveFile("NUImages", null);

                    // Files are named by the URL's String.hashCode, so one URL always maps to the
                    // same file, and two URLs with equal hash codes share one file.
                    imgFile = new File(cacheDir, String.valueOf(urlStr.hashCode()));
                    // A file that already has content is decoded without downloading again.
                    if (!storage.hasContent(imgFile)) {
                        try {
                            ImageDownloadTask task = new ImageDownloadTask(imgFile, urlStr);
                            // A failed or throwing download sets imgFile to null, so the method
                            // returns null before any decoding.
                            if (!task.execute().success)
                                imgFile = null;
                        } catch (Exception e) {
                            logger.warn("ex:", e);
                            imgFile = null;
                        }
                    }

        if (imgFile == null)
            return null;

        int maxHeight = request.maxHeight;
        int maxWidth = request.maxWidth;
        boolean crop = request.crop;
        Bitmap bitmap;
        try {
            // First pass only reads the image bounds
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream boundsIn = new FileInputStream(imgFile)) {
                BitmapFactory.decodeStream(boundsIn, null, boundsOptions);
            }
            int outWidth = boundsOptions.outWidth;
            int outHeight = boundsOptions.outHeight;

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int sampleSize;
            // No downsampling when both sides already fit. Otherwise, for a 1000x800 image with
            // limits 200x200, heightRatio is 4 and widthRatio is 5: crop takes 5, giving 200x160,
            // and fitting takes 4, giving 250x200.
            if (outHeight <= maxHeight && outWidth <= maxWidth) {
                sampleSize = 1;
            } else if (maxHeight == 0) {
                // A zero maximum height means only width limits the size; for example, 1200 wide
                // with a limit of 300 gives a factor of 4.
                sampleSize = (int) Math.floor((float) outWidth / maxWidth);
            } else if (maxWidth != 0) {
                int heightRatio = (int) Math.floor((float) outHeight / maxHeight);
                int widthRatio = (int) Math.floor((float) outWidth / maxWidth);
                if (crop)
                    sampleSize = Math.max(heightRatio, widthRatio);
                else
                    sampleSize = Math.min(heightRatio, widthRatio);
            } else {
                // Reached when the maximum width is zero, so only height limits the factor.
                sampleSize = (int) Math.floor((float) outHeight / maxHeight);
            }
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inJustDecodeBounds = false;

            int densityDpi = ScreenDimensions.screenDensity;
            // The source density is taken as 160 on screens of 160 dpi or more and as 120 below
            // that. On a 480 dpi screen the sampled bitmap is therefore scaled up three times.
            decodeOptions.inDensity = densityDpi >= 160 ? 160 : 120;
            decodeOptions.inTargetDensity = densityDpi;
            try (FileInputStream decodeIn = new FileInputStream(imgFile)) {
                bitmap = BitmapFactory.decodeStream(decodeIn, null, decodeOptions);
            }
        } catch (Exception e) {
            LogHolder.logger.warn("Could not decode image:", e);
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void attach(CartSnapshot snapshot) {
        storage = snapshot.fileCache;
        cacheDir = storage.resolveFile("NUImages", null);
        storage.deleteRecursive(cacheDir);
    }

    @Override
    public void disable() {

    }
}
