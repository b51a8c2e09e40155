package com.sg.mivodex;

/**
 * Makes sure the configured program is installed, up to date, and ready to be executed.
 */
public interface ProgramInstaller {

    InstalledProgram installIfNeeded(Configuration configuration, Environment environment);
}
