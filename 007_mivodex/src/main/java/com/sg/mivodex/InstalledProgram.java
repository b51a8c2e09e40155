/*
 * Holds one resolved installation (jar, main class, JVM options, program arguments and
 * environment) and runs it as a child java process through a command-line executor. It turns the
 * exit code into whether the supervising loop should install again and relaunch. Construction
 * rejects any null part.
 */
package com.sg.mivodex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstalledProgram {

    private static final Logger logger = LoggerFactory.getLogger(InstalledProgram.class);

    private final File jarFile;
    private final String mainClass;
    private final String[] vmargs;
    private final String[] args;
    private final Environment environment;

    InstalledProgram(File jarFile, String mainClass, String[] vmargs, String[] args, Environment environment) {
        this.jarFile = Objects.requireNonNull(jarFile);
        this.mainClass = Objects.requireNonNull(mainClass);
        this.vmargs = Objects.requireNonNull(vmargs);
        this.args = Objects.requireNonNull(args);
        this.environment = Objects.requireNonNull(environment);
    }

    boolean executeWith(CommandLineExecutor executor) throws InterruptedException {
        logger.info("[auto-update] Executes jar: {}, class: {}", jarFile, mainClass);
        String javaExe = findEmbeddedJRE();
        logger.info("[auto-update] Found java executable: {}", javaExe);
        logger.info("[auto-update] ------------------------");
        logger.info("[auto-update] ");
        // The command runs in this order: java, JVM options, -cp, absolute jar path, main class,
        // program arguments. For example, vmargs [-Xmx512m] and empty args give [.../bin/java,
        // -Xmx512m, -cp, /abs/app.jar, com.x.Main]. JVM options must come before the main class,
        // or java would hand them to the program.
        List<String> command = new ArrayList<>();
        command.add(javaExe);
        if (vmargs.length > 0) {
            command.addAll(Arrays.asList(vmargs));
        }
        command.add("-cp");
        command.add(jarFile.getAbsolutePath());
        command.add(mainClass);
        if (args.length > 0) {
            command.addAll(Arrays.asList(args));
        }
        try {
            int returnCode = executor.execute(command.toArray(new String[0]));
            // Exit code 0 means stop: it returns false and ends the caller's loop. Code 42 means a
            // new version is wanted: it returns true, so the caller runs installIfNeeded again and
            // relaunches. Any other code throws BadReturnCode, which the caller counts toward its
            // five allowed failures in a row.
            if (returnCode == 0) {
                logger.warn("[auto-update] Must shutdown! exitCode={} when executing commandLine:{}", returnCode, command);
                return false;
            } else if (returnCode == 42) {
                logger.warn("[auto-update] Must upgrade! exitCode={} when executing commandLine:{}", returnCode, command);
                return true;
            } else {
                throw new BadReturnCode(returnCode);
            }
        } finally {
            logger.info("[auto-update] ");
            logger.info("[auto-update] ------------------------");
        }
    }

    /**
     * Builds javaHome/bin/java from the running JVM's home without checking that the file exists.
     */
    String findEmbeddedJRE() {
        String javaExe = environment.javaHome().toPath().resolve("bin").resolve("java").toString();
        logger.info("[auto-update] javaExe: {}", javaExe);
        return javaExe;
    }

    static class BadReturnCode extends RuntimeException {
        private BadReturnCode(int returnCode) {
            super("Bad return code: " + returnCode);
        }
    }

}
