package com.dorsalia.instrument.exception;

/**
 * A value has a type that is not supported here.
 */
public class UnsupportedTypeException extends BasicRuntimeException {

    public UnsupportedTypeException(String message) {
        super(message);
    }
}
