/*
 * Reports the modules of the server: one eagerly created instance scans every META-INF/MANIFEST.MF
 * visible to its class loader, keeps those whose Specification-Title starts with GROUP_ID as
 * Version entries keyed by that title, and toString prints NAME followed by one line per module.
 */
package internal.net.sf.tinyjee;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public final class ServerInfo {
    public final static String NAME = "TinyJEE Application Server";

    public final static String GROUP_ID = "internal.net.sf.tinyjee";
    private static ServerInfo instance;

    static {
        instance = new ServerInfo();
    }
    
    /**
     * Return the singleton server info instance
     */
    public static ServerInfo getInstance() {
        return instance;
    }

    /**
     * Store the list of modules of this release
     */
    private final Map<String, Version> moduleVersions = new LinkedHashMap<String, Version>();

    private ServerInfo() {
    }

    /**
     * Return the map between module id and version
     */
    public Map<String, Version> getModuleVersions() {
        // The scan runs only while the map is empty, so with no matching manifest it repeats on
        // every call; the same mutable map is handed to callers.
        if (moduleVersions.isEmpty()) {
            try {
                // Look up all jars that have a MANIFEST.MF whose Specification-Title starts with our group id
                ClassLoader cl = ServerInfo.class.getClassLoader();
                for (URL url: Collections.list(cl.getResources("META-INF/MANIFEST.MF"))) {
                    Version v;
                    try (InputStream in = url.openStream()) {
                        v = new Version(new Manifest(in));
                    }
                    // A manifest without a Specification-Title yields a null id and is skipped; a
                    // later manifest with the same title replaces the earlier entry but keeps its
                    // first position in the LinkedHashMap.
                    if (v.id != null && v.id.startsWith(GROUP_ID)) {
                        moduleVersions.put(v.id, v);
                    }
                }
            } catch (IOException e) {
                // An IOException aborts the scan unchecked; entries already added stay, so a later
                // call sees a non-empty map and does not rescan.
                throw new RuntimeException(e);
            }
        }
        return moduleVersions;
    }

    @Override
    public String toString() {
        StringWriter sw = new StringWriter(255);
        PrintWriter pw = new PrintWriter(sw);
        pw.println(NAME);
        for (Version v: getModuleVersions().values()) {
            pw.println(v);
        }
        pw.close();
        return sw.toString();
    }

    public static final class Version {
        final String id;
        final String version;
        final String implementationVersion;
        final String buildId;

        private Version(Manifest mf) {
            Attributes ma = mf.getMainAttributes();
            this.id = ma.getValue(Attributes.Name.SPECIFICATION_TITLE);
            this.version = ma.getValue(Attributes.Name.SPECIFICATION_VERSION);
            String rawVersion = ma.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
            // Implementation-Version is split at the first run of whitespace: "1.2 build-7" gives
            // implementationVersion "1.2" and buildId "build-7"; without whitespace buildId is
            // empty, and a missing attribute leaves both empty.
            String[] p = rawVersion == null ? new String[0] : rawVersion.split("\\s+", 2);
            this.implementationVersion = p.length == 0 ? "" : p[0];
            this.buildId = p.length < 2 ? "" : p[1];
        }

        public String getVersion()
        {
           return version;
        }

        public String getImplementationVersion()
        {
           return implementationVersion;
        }

        public String getBuildId()
        {
           return buildId;
        }

        @Override
        public String toString() {
            return "Module: " + id + "; Version: " + version + " (" + implementationVersion + " - " + buildId + ")";
        }
    }
}
