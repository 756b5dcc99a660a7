/*
 * Generic interface with no methods; implementing it adds no behaviour.
 */
package app.ui.listeners;

public interface TypeMarker<T> {
    }
