/*
 * Contract for objects that can be torn down and asked whether they have been.
 */
package app.ui.listeners;

public interface Disposable {
    void dispose();
    boolean isDisposed();
}
