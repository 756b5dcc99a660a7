/*
 * Gives PrimitiveAccess another type name and adds no methods.
 */
package app.ui.listeners;

public interface TypedAccess extends PrimitiveAccess {
}
