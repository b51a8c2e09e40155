package com.sg.mivodex;

import com.sg.mivodex.macos.LaunchAgentUtils;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the bootstrap application. This is a lightweight Java
 * application that checks if the actual application is installed.
 * If an up-to-date version is already installed in {@literal ${user.home}/.dg-cache/ddm-bg-upload},
 * the lightweight Java application will boot the application using the
 * Java runtime it is running on. Otherwise, it performs the installation of the application.
 *
 */
public class AutoUpdateApplication {

    private static final Logger logger = LoggerFactory.getLogger(AutoUpdateApplication.class);

    private final CommandLineExecutor executor;
    private final ProgramInstaller installer;
    private final Configuration configuration;


    public static void main(String[] args) {
        System.setProperty("apple.awt.UIElement", "true");
        Configuration config = loadConfiguration();
        List<String> argList = Arrays.asList(args);
        boolean run = argList.contains("--run");
        boolean uninstall = argList.contains("--uninstall");
        AutoUpdateApplication autoUpdateApplication = new AutoUpdateApplication(
                new CommandLineExecutorImpl(),
                new ProgramInstallerImpl(),
                config
        );
        if (run) {
            boolean withGui = !argList.contains("--no-gui");
            autoUpdateApplication.run(withGui);
        } else if (uninstall) {
            autoUpdateApplication.uninstallService();
        } else {
            autoUpdateApplication.installService();
        }
    }

    private static Configuration loadConfiguration() {
        File customApplicationPropertiesFile = new File(String.format("%s/.dg-cache/ddm-bg-upload/application.properties", System.getProperty("user.home")));
        logger.info("Checking if {} exists", customApplicationPropertiesFile.getAbsolutePath());
        try (InputStream inputStream = openStreamOnConfigFile(customApplicationPropertiesFile)) {
            return Configuration.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException("Cannot load config from resource", e);
        }
    }

    private static InputStream openStreamOnConfigFile(File customApplicationPropertiesFile) throws FileNotFoundException {
        if (customApplicationPropertiesFile.exists()) {
            logger.info("Using custom application.properties ...");
            return new FileInputStream(customApplicationPropertiesFile);
        } else {
            logger.info("Using default application.properties ...");
            return AutoUpdateApplication.class.getResourceAsStream("/application.properties");
        }
    }

    AutoUpdateApplication(CommandLineExecutor commandLineExec, ProgramInstaller installer, Configuration configuration) {
        this.executor = commandLineExec;
        this.installer = installer;
        this.configuration = configuration;
    }

    /**
     * Invoked without the "--run" or "--uninstall" parameter. Installs the launch
     * agent (on MacOS) that executes this application with the "--run" parameter.
     * On Windows, runs the application directly.
     *
     */
    void installService() {
        Environment environment = Environment.load();

        File appPath = new File(ProcessHandle.current().info().command().orElseThrow());
        logger.info("application path={}", appPath);

        File userHome = environment.userHome();
        if (environment.isMacOS()) {
            LaunchAgentUtils.installLaunchAgent(userHome, appPath, executor);
        } else if (environment.isWindows()) {
            run(true); //TODO: implement installing a Windows service
        } else {
            logger.warn("Install Unix service not implemented"); //TODO: implement install Unix service
        }
        System.exit(0);
    }

    /**
     * Invoked with the "--uninstall" parameter. Uninstalls the launch agent (on
     * MacOS) that executes this application with the "--run" parameter.
     *
     */
    void uninstallService() {
        Environment environment = Environment.load();
        File userHome = environment.userHome();
        if (environment.isMacOS()) {
            LaunchAgentUtils.uninstallLaunchAgent(userHome, executor);
        } else if (!environment.isWindows()) {
            logger.warn("Uninstall Unix service not implemented"); //TODO: implement uninstall Unix service
        }
        System.exit(0);
    }

    /**
     * Invoked with the "--run" parameter. It installs the program if not already
     * installed, as well as the latest version if auto-update is enabled.
     *
     */
    void run(boolean withGui) {
        int maxRetryCount = 5;
        int failedCount = 0;
        try {
            logger.info("[auto-update] noGui: {}", withGui);
            Environment environment = Environment.load();
            logger.info("");
            logger.info("");
            logger.info("");
            logger.info("[auto-update] Starting auto-update application");
            logger.info("[auto-update] ================================");
            logger.info("[auto-update]      DDM-BG-UPLOAD-APP          ");
            logger.info("[auto-update] ================================");
            boolean mustContinue = true;
            while (mustContinue) {
                try {
                    logger.info("[auto-update] ");
                    InstalledProgram program = installer.installIfNeeded(configuration, environment);
                    logger.info("[auto-update] ");
                    mustContinue = program.executeWith(executor);
                    failedCount = 0;
                }
                catch (InterruptedException e) {
                    logger.error("[auto-update] Interrupted!", e);
                    Thread.currentThread().interrupt();
                    mustContinue = false;
                }
                catch (Exception e) {
                    failedCount++;
                    logger.error("[auto-update] Failure: {}", e.getMessage(), e);
                    if (withGui) {
                        showUiErrorIfPossible(e);
                    }
                    if (failedCount == maxRetryCount) {
                        logger.error("[auto-update] Stop retrying!!!! retries={}", maxRetryCount);
                        mustContinue = false;
                    }
                }
                logger.info("[auto-update] ================================");
            }
        }
        finally {
            logger.info("[auto-update] Application stop!");
            logger.info("");
            logger.info("");
            logger.info("");
        }
    }

    private static void showUiErrorIfPossible(Exception e) {
        if (!GraphicsEnvironment.isHeadless()) {
            JFrame jf = new JFrame();
            jf.setAlwaysOnTop(true);
            try {
                JOptionPane.showMessageDialog(jf, e.getMessage(), "DDM Background Application", JOptionPane.ERROR_MESSAGE);
            } finally {
                jf.dispose();
            }
        }
    }

}
