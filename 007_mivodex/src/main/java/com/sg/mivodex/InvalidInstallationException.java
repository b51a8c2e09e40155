package com.sg.mivodex;

/**
 * The installed program, or its remote update information, cannot be used.
 */
public class InvalidInstallationException extends RuntimeException {

    public InvalidInstallationException(String message) {
        super(message);
    }

    public InvalidInstallationException(String message, Throwable cause) {
        super(message, cause);
    }
}
