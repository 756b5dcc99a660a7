/*
 * Adds no members to KeysSource and only gives it another type name.
 */
package app.ui.listeners;

public interface KeysAccess extends KeysSource {
}
