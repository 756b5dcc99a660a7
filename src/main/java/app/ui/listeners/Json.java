/*
 * Static entry points for JSON input and output. Factory methods build readers and writers over a
 * Parcel, a java.io Writer or Reader, or an Okio Sink or Source encoded as UTF-8. Parcel writers
 * use JsonWriterImpl feeding token codes to a ParcelValueWriter, while stream writers use
 * WriterJsonWriter. read and write each save the flags they change, force their own settings, and
 * restore the saved values in a finally block even when binding fails.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

@TargetApi(Build.VERSION_CODES.DONUT)
public final class Json
{
  private static final Charset CHARSET = Charset.forName("utf-8");

  public static JsonWriter fromParcel(Parcel parcel)
  {
    return new JsonWriterImpl(new ParcelValueWriter(parcel));
  }

  public static JsonReader readerFromParcel(Parcel parcel)
  {
    return new ParcelJsonReader(new ParcelValueReader(parcel));
  }

  public static JsonWriter newWriter(Writer writer)
  {
    return new WriterJsonWriter(writer);
  }

  public static JsonWriter newWriter(Sink sink)
  {
    Charset charset = CHARSET;
    // A sink that is already a BufferedSink is used as is. Any other sink is buffered first.
    OutputStream out = (sink instanceof BufferedSink ? (BufferedSink)sink : Okio.buffer(sink)).outputStream();
    if (charset == null)
      charset = CHARSET;
    // The returned writer encodes characters into the buffered Okio stream, so the caller must
    // flush or close it for bytes to reach the sink.
    return newWriter(new OutputStreamWriter(out, charset));
  }

  public static JsonReader newReader(Reader reader)
  {
    return new ReaderJsonReader(reader);
  }

  public static JsonReader newReader(Source source)
  {
    Charset charset = CHARSET;
    InputStream in = (source instanceof BufferedSource ? (BufferedSource)source : Okio.buffer(source)).inputStream();
    if (charset == null)
      charset = CHARSET;
    return newReader(new BufferedReader(new InputStreamReader(in, charset)));
  }

  public static <T> T read(JsonReader reader, Class<T> type)
  {
    boolean wasLenient = reader.isLenient();
    // Lenient mode is forced for the read and the caller's setting is restored in finally, so a
    // strict reader comes back strict even if readObject throws.
    reader.setLenient(true);
    try
    {
      return JsonBinder.readObject(reader, type);
    }
    catch (IOException ignored)
    {
      // An I/O failure is reported as null instead of being thrown; runtime exceptions still
      // propagate.
      return null;
    }
    finally
    {
      reader.setLenient(wasLenient);
    }
  }

  public static String toJson(Object value)
  {
    return toJson(value, false);
  }

  /**
   * When indent is true, a two-space indent is requested.
   */
  public static String toJson(Object value, boolean indent)
  {
    StringWriter stringWriter = new StringWriter();
    JsonWriter jsonWriter = newWriter(stringWriter);
    if (indent)
      jsonWriter.setIndent("  ");
    // write flushes before returning, so the StringWriter already holds the full output when it is
    // read.
    write(jsonWriter, value);
    return stringWriter.toString();
  }

  // Writes with temporary writer settings, restoring them afterwards; I/O errors are ignored.
  public static void write(JsonWriter writer, Object value)
  {
    boolean wasLenient = writer.isLenient();
    boolean wasHtmlSafe = writer.isHtmlSafe();
    // Saved so that the finally block can put back all three of the caller's settings.
    boolean serializedNulls = writer.getSerializeNulls();
    writer.setLenient(true);
    // With nulls off, a named member whose value is null is dropped; JsonWriterImpl.nullValue
    // shows this by discarding the pending name.
    writer.setSerializeNulls(false);
    writer.setHtmlSafe(true);
    try
    {
      if (writer != null)
      {
        try
        {
          // A null top-level value is written as an empty object rather than a JSON null.
          if (value == null)
          {
            writer.beginObject();
            writer.endObject();
            writer.flush();
          }
          else
          {
            JsonSerializer.writeValue(writer, value);
          }
        }
        finally
        {
          writer.flush();
        }
      }
    }
    catch (IOException ignored)
    {
    }
    finally
    {
      writer.setLenient(wasLenient);
      writer.setHtmlSafe(wasHtmlSafe);
      writer.setSerializeNulls(serializedNulls);
    }
  }
}
