/*
 * Push-style writing contract that mirrors JsonReader. Callers open and close arrays and objects,
 * set a member name, then write one value, and each value call returns the writer for chaining.
 * Beyond Settable's lenient flag it carries indent, html-safe and null-serialisation settings,
 * which Json.write changes temporarily.
 */
package app.ui.listeners;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public abstract interface JsonWriter extends Closeable, Flushable, Settable
{
  public abstract JsonWriter valueLong(long value)
    throws IOException;

  public abstract JsonWriter valueBoolean(Boolean value)
    throws IOException;

  public abstract JsonWriter valueNumber(Number value)
    throws IOException;

  public abstract void setIndent(String indent);

  /**
   * Must come before each member's value inside an object; JsonWriterImpl holds the name until
   * that value arrives.
   */
  public abstract JsonWriter name(String name);

  public abstract void setHtmlSafe(boolean htmlSafe);

  public abstract boolean isHtmlSafe();

  public abstract JsonWriter valueString(String value)
    throws IOException;

  public abstract void setSerializeNulls(boolean serializeNulls);

  public abstract boolean getSerializeNulls();

  public abstract JsonWriter beginArray()
    throws IOException;

  public abstract JsonWriter endArray()
    throws IOException;

  public abstract JsonWriter beginObject()
    throws IOException;

  public abstract JsonWriter endObject()
    throws IOException;

  /**
   * In JsonWriterImpl, a null following a name is dropped together with that name when null
   * serialisation is off.
   */
  public abstract JsonWriter nullValue()
    throws IOException;
}
