package app.ui.listeners;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Streaming JSON writer. The value and scope methods return the writer so calls can be chained.
 */
public abstract interface JsonWriter extends Closeable, Flushable, Settable
{
  public abstract JsonWriter valueLong(long paramLong)
    throws IOException;

  public abstract JsonWriter valueBoolean(Boolean paramBoolean)
    throws IOException;

  public abstract JsonWriter valueNumber(Number paramNumber)
    throws IOException;

  public abstract void setIndent(String paramString);

  /**
   * The name is attached to the next value, which must be written inside an object.
   */
  public abstract JsonWriter name(String paramString);

  public abstract void setHtmlSafe(boolean paramBoolean);

  public abstract boolean isHtmlSafe();

  public abstract JsonWriter valueString(String paramString)
    throws IOException;

  public abstract void setSerializeNulls(boolean paramBoolean);

  public abstract boolean getSerializeNulls();

  public abstract JsonWriter beginArray()
    throws IOException;

  public abstract JsonWriter endArray()
    throws IOException;

  public abstract JsonWriter beginObject()
    throws IOException;

  public abstract JsonWriter endObject()
    throws IOException;

  public abstract JsonWriter nullValue()
    throws IOException;
}
