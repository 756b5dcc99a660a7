package com.dorsalia.instrument.exception;

/**
 * A call came before the step it depends on.
 */
public class StepErrorException extends BasicRuntimeException {

    public StepErrorException(String message) {
        super(message);
    }
}
