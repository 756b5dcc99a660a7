/*
 * Declares an empty final class with no members or behaviour.
 */
package app.ui.listeners;

public final class ReservedHolder {
}
