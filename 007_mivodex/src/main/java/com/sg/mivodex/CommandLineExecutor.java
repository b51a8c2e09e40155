package com.sg.mivodex;

/**
 * Runs an external command and reports its exit code.
 */
public interface CommandLineExecutor {

    int execute(String[] command) throws InterruptedException;
}
