/*
 * Unchecked exception that ReflectiveClickListener throws to carry the exception raised inside a
 * reflectively invoked click method.
 */
package app.ui.listeners;

import com.dorsalia.instrument.exception.BasicRuntimeException;

final class ClickInvokeException extends BasicRuntimeException {
    public ClickInvokeException(Throwable cause) {
        super("There is a exception occur , this is not invoke cause but something wrong in your code", cause);
    }
}
