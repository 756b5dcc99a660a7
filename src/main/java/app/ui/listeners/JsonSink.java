/*
 * Receives the primitive stream JsonWriterImpl emits: token codes as ints, text as strings, and
 * long and boolean payloads.
 */
package app.ui.listeners;

import java.io.Closeable;
import java.io.Flushable;

public abstract interface JsonSink extends Closeable, Flushable
{
  public abstract void writeInt(int value);

  public abstract void writeLong(long value);

  public abstract void writeString(String value);

  public abstract void writeBoolean(boolean value);
}
