package app.ui.listeners;

import android.annotation.TargetApi;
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

@TargetApi(4)
public final class Json
{
  private static final Charset CHARSET = Charset.forName("utf-8");

  /**
   * JsonWriter whose tokens are written into the parcel.
   */
  public static JsonWriter fromParcel(Parcel paramParcel)
  {
    return new JsonWriterImpl(new ParcelValueWriter(paramParcel));
  }

  public static JsonReader readerFromParcel(Parcel paramParcel)
  {
    return new ParcelJsonReader(new ParcelValueReader(paramParcel));
  }

  public static JsonWriter newWriter(Writer paramWriter)
  {
    return new WriterJsonWriter(paramWriter);
  }

  public static JsonWriter newWriter(Sink paramSink)
  {
    Charset localCharset = CHARSET;
    // A sink that is already a BufferedSink is used as is. Any other sink is buffered first.
    OutputStream localOutputStream = (paramSink instanceof BufferedSink ? (BufferedSink)paramSink : Okio.buffer(paramSink)).outputStream();
    if (localCharset == null)
      localCharset = CHARSET;
    return newWriter(new OutputStreamWriter(localOutputStream, localCharset));
  }

  public static JsonReader newReader(Reader paramReader)
  {
    return new ReaderJsonReader(paramReader);
  }

  public static JsonReader newReader(Source paramSource)
  {
    Charset localCharset = CHARSET;
    InputStream localInputStream = (paramSource instanceof BufferedSource ? (BufferedSource)paramSource : Okio.buffer(paramSource)).inputStream();
    if (localCharset == null)
      localCharset = CHARSET;
    return newReader(new BufferedReader(new InputStreamReader(localInputStream, localCharset)));
  }

  /**
   * Leniency is forced on for the read and restored afterwards. Any IOException yields null
   * instead of an exception.
   */
  public static <T> T read(JsonReader paramJsonReader, Class<T> paramClass)
  {
    boolean bool = paramJsonReader.isLenient();
    paramJsonReader.setLenient(true);
    try
    {
      return JsonBinder.readObject(paramJsonReader, paramClass);
    }
    catch (IOException localIOException)
    {
      return null;
    }
    finally
    {
      paramJsonReader.setLenient(bool);
    }
  }

  public static String toJson(Object paramObject)
  {
    return toJson(paramObject, false);
  }

  /**
   * When paramBoolean is true, a two-space indent is requested.
   */
  public static String toJson(Object paramObject, boolean paramBoolean)
  {
    StringWriter localStringWriter = new StringWriter();
    JsonWriter localJsonWriter = newWriter(localStringWriter);
    if (paramBoolean)
      localJsonWriter.setIndent("  ");
    write(localJsonWriter, paramObject);
    return localStringWriter.toString();
  }

  // Writes with temporary writer settings, restoring them afterwards; I/O errors are ignored.
  public static void write(JsonWriter paramJsonWriter, Object paramObject)
  {
    boolean bool1 = paramJsonWriter.isLenient();
    boolean bool2 = paramJsonWriter.isHtmlSafe();
    boolean bool3 = paramJsonWriter.getSerializeNulls();
    paramJsonWriter.setLenient(true);
    // With nulls not serialized, a named field whose value is null is left out entirely.
    paramJsonWriter.setSerializeNulls(false);
    paramJsonWriter.setHtmlSafe(true);
    try
    {
      if (paramJsonWriter != null)
      {
        try
        {
          // A null object is written as an empty object "{}".
          if (paramObject == null)
          {
            paramJsonWriter.beginObject();
            paramJsonWriter.endObject();
            paramJsonWriter.flush();
          }
          else
          {
            JsonSerializer.writeValue(paramJsonWriter, paramObject);
          }
        }
        finally
        {
          paramJsonWriter.flush();
        }
      }
    }
    catch (IOException localIOException)
    {
    }
    finally
    {
      paramJsonWriter.setLenient(bool1);
      paramJsonWriter.setHtmlSafe(bool2);
      paramJsonWriter.setSerializeNulls(bool3);
    }
  }
}
