package com.dorsalia.instrument.exception;

/**
 * Carries a checked exception through code that may only throw unchecked ones.
 */
public class ExceptionWrapperException extends BasicRuntimeException {

    public ExceptionWrapperException(Throwable cause) {
        super(cause);
    }
}
