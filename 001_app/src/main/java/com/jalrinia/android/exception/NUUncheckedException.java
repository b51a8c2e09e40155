package com.jalrinia.android.exception;

/**
 * Unchecked exception of the SDK; wraps a message and, optionally, its cause.
 */
public class NUUncheckedException extends RuntimeException {

    public NUUncheckedException(String message) {
        super(message);
    }

    public NUUncheckedException(String message, Throwable cause) {
        super(message, cause);
    }
}
