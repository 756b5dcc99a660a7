package com.dorsalia.instrument.exception;

/**
 * An operation that this object does not offer.
 */
public class UnsupportedOperationException extends BasicRuntimeException {

    public UnsupportedOperationException(String message) {
        super(message);
    }
}
