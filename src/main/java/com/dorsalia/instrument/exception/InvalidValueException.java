package com.dorsalia.instrument.exception;

/**
 * A value is outside the allowed set.
 */
public class InvalidValueException extends BasicRuntimeException {

    public InvalidValueException(String message) {
        super(message);
    }
}
