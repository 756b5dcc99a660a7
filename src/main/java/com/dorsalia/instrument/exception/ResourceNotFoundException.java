package com.dorsalia.instrument.exception;

/**
 * A requested resource does not exist.
 */
public class ResourceNotFoundException extends BasicRuntimeException {

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
