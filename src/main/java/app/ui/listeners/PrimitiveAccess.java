/*
 * Joins PrimitiveReader and PrimitiveWriter for typed values under int keys.
 */
package app.ui.listeners;

public interface PrimitiveAccess extends PrimitiveReader, PrimitiveWriter {
}
