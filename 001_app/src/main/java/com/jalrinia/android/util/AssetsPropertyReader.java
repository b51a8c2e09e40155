package com.jalrinia.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files that the application ships in its assets.
 */
public class AssetsPropertyReader {

    /**
     * The whole asset as UTF-8 text; a missing asset throws IOException.
     */
    public static String readFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return FileUtils.readStream(in);
        }
    }
}
