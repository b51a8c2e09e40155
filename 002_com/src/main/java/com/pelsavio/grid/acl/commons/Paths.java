/*
 * Turns path settings from system properties, or their defaults, into File objects that are
 * canonical where possible. Results are cached in a synchronized weak map keyed by the raw path
 * string.
 */
package com.pelsavio.grid.acl.commons;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class Paths {

    /**
    Configuration path : property name: <code>configPath</code>, default: <code>config</code>
     */
    public static File getConfigPath() {
        return getPath("configPath", "config");
    }

    /**
    Resource path : property name: <code>tinyjee.resourcePath</code>, default: <code>resources</code>
     */
    public static File getResourcePath() {
        return getPath("tinyjee.resourcePath", "resources");
    }

    /**
    Temporary path : property name: <code>tinyjee.temporaryPath</code>, default: <code>~temp</code>
     */
    public static File getTempPath() {
        return getPath("tinyjee.temporaryPath", "~temp");
    }

    private static File getPath(String key, String defaultValue) {
        // With no "configPath" property set, the raw path is "config", which is then resolved
        // against the working directory.
        String rawPath = System.getProperty(key, defaultValue);
        File f = paths.get(rawPath);
        if (f == null)
            paths.put(rawPath, f = toFile(rawPath));
        return f;
    }

    /**
     * Weak keys let an entry drop once its key string is unreachable, and the next lookup then
     * rebuilds the File.
     */
    private static Map<String, File> paths = Collections.synchronizedMap(new WeakHashMap<String, File>());

    private static File toFile(String path) {
        try {
            return new File(path).getCanonicalFile();
        } catch (IOException e) {
            // If canonical resolution fails with an IOException, the absolute path is used
            // instead.
            return new File(path).getAbsoluteFile();
        }
    }

    private Paths() {}
}
