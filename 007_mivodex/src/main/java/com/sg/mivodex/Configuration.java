/*
 * Parses the bootstrap's properties into a fixed set of settings: download URL, jar file name,
 * auto-update skip flag, JVM options and program arguments. It also derives the install folder and
 * jar location from a user home. The installer reads these package-private fields directly when it
 * downloads and launches the jar.
 */
package com.sg.mivodex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Configuration {

    private static final Logger logger = LoggerFactory.getLogger(Configuration.class);

    final URL url;
    final String fileName;
    final Boolean skipAutoUpdate;
    final String vmargs;
    final String args;

    /**
     * Reads the stream as Java properties. If updateUrl, appName, vmargs or args is absent,
     * Objects.requireNonNull throws a NullPointerException with the given message, and that
     * exception is not wrapped. A malformed updateUrl raises MalformedURLException, which is an
     * IOException, so it surfaces as CannotReadConfiguration.
     */
    static Configuration load(InputStream configContent) {
        final Configuration configuration;
        try {
            Properties appProperties = new Properties();
            appProperties.load(configContent);
            String updateUrl = appProperties.getProperty("updateUrl");
            Objects.requireNonNull(updateUrl, "Missing 'updateUrl' property");
            String skipAutoUpdate = appProperties.getProperty("skipAutoUpdate");
            Objects.requireNonNull(updateUrl, "Missing 'updateUrl' property");
            String appName = appProperties.getProperty("appName");
            Objects.requireNonNull(appName, "Missing 'appName' property");
            String vmargs = appProperties.getProperty("vmargs");
            Objects.requireNonNull(vmargs, "Missing 'vmargs' property");
            String args = appProperties.getProperty("args");
            Objects.requireNonNull(args, "Missing 'args' property");
            // skipAutoUpdate goes through Boolean.parseBoolean, so anything other than a
            // case-insensitive "true", including an absent key, gives false.
            configuration = new Configuration(
                    new URL(updateUrl),
                    appName,
                    Boolean.parseBoolean(skipAutoUpdate),
                    vmargs,
                    args
            );
        } catch (IOException e) {
            throw new CannotReadConfiguration("Cannot read configuration", e);
        }
        logger.info("[auto-update] Loaded Configuration: {}", configuration);
        return configuration;
    }

    Configuration(URL url, String fileName, Boolean skipAutoUpdate, String vmargs, String args) {
        this.url = url;
        this.fileName = fileName;
        this.skipAutoUpdate = skipAutoUpdate;
        this.vmargs = vmargs;
        this.args = args;
    }

    /**
     * Ignores every field: the result is always userHome/.dg-cache/ddm-bg-upload, the same folder
     * where the bootstrap looks for a custom application.properties.
     */
    File installFolder(File userHome) {
        File dgCache = new File(userHome, ".dg-cache");
        return new File(dgCache, "ddm-bg-upload");
    }

    /**
     * For example, appName=app.jar and folder /home/u/.dg-cache/ddm-bg-upload give
     * /home/u/.dg-cache/ddm-bg-upload/app.jar.
     */
    File jarPath(File installFolder) {
        return new File(installFolder, fileName);
    }

    @Override
    public String toString() {
        return "Configuration{url=" + this.url + ", fileName='" + this.fileName + "', skipAutoUpdate='" + this.skipAutoUpdate + "', vmargs='" + this.vmargs + "', args='" + this.args + "'}";
    }

    private static class CannotReadConfiguration extends RuntimeException {
        CannotReadConfiguration(String message, Throwable e) {
            super(message, e);
        }
    }
}
