package com.dorsalia.instrument.exception;

/**
 * A required value is null.
 */
public class NullException extends BasicRuntimeException {

    public NullException(String message) {
        super(message);
    }
}
