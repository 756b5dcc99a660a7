package com.dorsalia.instrument.exception;

/**
 * Base of the project's unchecked exceptions.
 */
public class BasicRuntimeException extends RuntimeException {

    public BasicRuntimeException(String message) {
        super(message);
    }

    public BasicRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BasicRuntimeException(Throwable cause) {
        super(cause);
    }
}
