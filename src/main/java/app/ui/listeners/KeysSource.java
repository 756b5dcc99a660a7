/*
 * A raw-typed KeysProvider, so keys() here returns an untyped Object.
 */
package app.ui.listeners;

public interface KeysSource extends KeysProvider {
}
