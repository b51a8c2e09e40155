package com.sg.mivodex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the command as a child process sharing this process's console, and waits for its end.
 */
class CommandLineExecutorImpl implements CommandLineExecutor {

    private static final Logger logger = LoggerFactory.getLogger(CommandLineExecutorImpl.class);

    @Override
    public int execute(String[] command) throws InterruptedException {
        logger.info("[auto-update] Executing: {}", Arrays.toString(command));
        try {
            return new ProcessBuilder(command).inheritIO().start().waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot execute: " + Arrays.toString(command), e);
        }
    }
}
