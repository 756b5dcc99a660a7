/*
 * Pull-style reading contract: callers peek at the next JsonToken, then consume it with the
 * matching begin, end or next method, or skip it. Lenient mode comes from Settable.
 */
package app.ui.listeners;

import java.io.Closeable;
import java.io.IOException;

public abstract interface JsonReader extends Closeable, Settable
{
  public abstract void beginArray()
    throws IOException;

  public abstract void endArray()
    throws IOException;

  public abstract void beginObject()
    throws IOException;

  public abstract void endObject()
    throws IOException;

  public abstract boolean hasNext()
    throws IOException;

  /**
   * Reports the kind of the next token without consuming it, so callers can choose which next
   * method to call.
   */
  public abstract JsonToken peek()
    throws IOException;

  public abstract String nextString()
    throws IOException;

  /**
   * Inside an object, each member's name is read with this before its value.
   */
  public abstract String nextName()
    throws IOException;

  public abstract boolean nextBoolean()
    throws IOException;

  public abstract void nextNull()
    throws IOException;

  public abstract double nextDouble()
    throws IOException;

  public abstract long nextLong()
    throws IOException;

  public abstract int nextInt()
    throws IOException;

  public abstract void skipValue()
    throws IOException;
}
