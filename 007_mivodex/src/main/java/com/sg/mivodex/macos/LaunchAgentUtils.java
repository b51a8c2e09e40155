package com.sg.mivodex.macos;

import com.sg.mivodex.CommandLineExecutor;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Installs and removes the launchd agent that starts the application with the "--run" parameter:
 * a plist in {@literal ${user.home}/Library/LaunchAgents}, loaded and unloaded with launchctl.
 *
 */
public class LaunchAgentUtils {

    private static final Logger logger = LoggerFactory.getLogger(LaunchAgentUtils.class);

    static final String LABEL = "com.sg.mivodex";

    private LaunchAgentUtils() {
    }

    public static void installLaunchAgent(File userHome, File appPath, CommandLineExecutor executor) {
        File plist = plistFile(userHome);
        plist.getParentFile().mkdirs();
        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "    <key>Label</key>\n"
                + "    <string>" + LABEL + "</string>\n"
                + "    <key>ProgramArguments</key>\n"
                + "    <array>\n"
                + "        <string>" + escapeXml(appPath.getAbsolutePath()) + "</string>\n"
                + "        <string>--run</string>\n"
                + "    </array>\n"
                + "    <key>RunAtLoad</key>\n"
                + "    <true/>\n"
                + "</dict>\n"
                + "</plist>\n";
        try {
            Files.writeString(plist.toPath(), content);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write launch agent: " + plist.getAbsolutePath(), e);
        }
        logger.info("[auto-update] Launch agent written: {}", plist);
        launchctl("load", plist, executor);
    }

    public static void uninstallLaunchAgent(File userHome, CommandLineExecutor executor) {
        File plist = plistFile(userHome);
        if (!plist.exists()) {
            logger.info("[auto-update] No launch agent at {}", plist);
            return;
        }
        launchctl("unload", plist, executor);
        if (plist.delete()) {
            logger.info("[auto-update] Launch agent removed: {}", plist);
        }
    }

    private static File plistFile(File userHome) {
        return new File(new File(new File(userHome, "Library"), "LaunchAgents"), LABEL + ".plist");
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void launchctl(String subCommand, File plist, CommandLineExecutor executor) {
        try {
            int returnCode = executor.execute(new String[]{"launchctl", subCommand, "-w", plist.getAbsolutePath()});
            logger.info("[auto-update] launchctl {} exitCode={}", subCommand, returnCode);
        } catch (InterruptedException e) {
            logger.error("[auto-update] Interrupted!", e);
            Thread.currentThread().interrupt();
        }
    }
}
