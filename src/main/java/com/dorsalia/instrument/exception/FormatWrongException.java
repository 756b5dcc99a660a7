package com.dorsalia.instrument.exception;

/**
 * A value does not have the required format.
 */
public class FormatWrongException extends BasicRuntimeException {

    public FormatWrongException(String message) {
        super(message);
    }
}
