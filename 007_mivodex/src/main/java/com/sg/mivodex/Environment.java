/*
 * Captures the runtime facts the bootstrap needs: user home, the running JVM's java.home and a
 * coarse operating-system kind. Before that it logs environment variables, memory figures,
 * processor count and working directory. Callers use the OS checks to choose launch-agent
 * handling, and the installed program uses javaHome to find the java executable it starts.
 */
package com.sg.mivodex;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Environment {

    private static final Logger logger = LoggerFactory.getLogger(Environment.class);

    private final File userHome;
    private final File javaHome;
    private final OS operatingSystem;

    /**
     * All three values are mandatory; a null makes the constructor throw NullPointerException, so
     * the accessors below never return null.
     */
    public Environment(File userHome, File javaHome, OS operatingSystem) {
        this.userHome = Objects.requireNonNull(userHome);
        this.javaHome = Objects.requireNonNull(javaHome);
        this.operatingSystem = Objects.requireNonNull(operatingSystem);
    }

    static Environment load() {
        Map<String, String> envVars = System.getenv();
        logger.info("[auto-update] Env vars {}", envVars);

        Runtime runtime = Runtime.getRuntime();
        logger.info("[auto-update] Max memory: {}", runtime.maxMemory()); //in bytes
        logger.info("[auto-update] Free memory: {}", runtime.freeMemory());
        logger.info("[auto-update] Total memory: {}", runtime.totalMemory());
        logger.info("[auto-update] Available processors: {}", runtime.availableProcessors());
        logger.info("[auto-update] Working dir: {}", System.getProperty("user.dir"));

        // java.home belongs to the JVM currently running, so the child program is started with
        // that same runtime.
        File javaHome = new File(System.getProperty("java.home"));
        File userDirectory = new File(System.getProperty("user.home"));
        String osName = System.getProperty("os.name");
        OS operatingSystem = OS.fromProperty(osName);
        Environment environment = new Environment(userDirectory, javaHome, operatingSystem);
        logger.info("[auto-update] Loaded {}", environment);
        return environment;
    }

    enum OS {
        MACOS, WINDOWS, UNIX;

        /**
         * Matching is case-sensitive and checked in order. "Mac OS X" contains "Mac" and gives
         * MACOS, and "Windows 11" starts with "Win" and gives WINDOWS. Anything else, such as
         * "Linux", falls through to UNIX.
         */
        static OS fromProperty(String property) {
            Objects.requireNonNull(property);
            if (property.contains("Mac")) {
                return MACOS;
            } else if (property.startsWith("Win")) {
                return WINDOWS;
            } else {
                return UNIX;
            }
        }
    }

    public File userHome() {
        return userHome;
    }

    public File javaHome() {
        return javaHome;
    }

    boolean isMacOS() {
        return OS.MACOS.equals(operatingSystem);
    }

    boolean isWindows() {
        return OS.WINDOWS.equals(operatingSystem);
    }

    @Override
    public String toString() {
        return "Environment{userHome=" + userHome + ", javaHome=" + javaHome + ", operatingSystem=" + operatingSystem + '}';
    }
}
