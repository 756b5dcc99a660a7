/*
 * Single-method sink for log text, with a DefaultLogger as the shared DEFAULT.
 */
package app.ui.listeners;

interface Logger {
    Logger DEFAULT = new DefaultLogger();

    void log(String message);
}
