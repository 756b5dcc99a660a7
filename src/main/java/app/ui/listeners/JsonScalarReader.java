/*
 * Reads one value as any of several Java types, from string to double; it is Closeable, so callers
 * release it after use.
 */
package app.ui.listeners;

import java.io.Closeable;

public abstract interface JsonScalarReader extends Closeable
{
  public abstract String asString();

  public abstract boolean asBoolean();

  public abstract byte asByte();

  public abstract int asInt();

  public abstract long asLong();

  public abstract float asFloat();

  public abstract double asDouble();
}
