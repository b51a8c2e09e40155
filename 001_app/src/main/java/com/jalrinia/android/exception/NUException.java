package com.jalrinia.android.exception;

/**
 * Checked exception of the SDK; wraps a message and, optionally, its cause.
 */
public class NUException extends Exception {

    public NUException(String message) {
        super(message);
    }

    public NUException(String message, Throwable cause) {
        super(message, cause);
    }
}
