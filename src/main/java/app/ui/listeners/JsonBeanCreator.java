/*
 * Parcelable creator for JsonBean. A parcel holds the bean's class name as a string followed by
 * its JSON token stream, and readBean resolves the class and binds it through JsonBean.read.
 */
package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvotra.android.json.JsonBean;

public final class JsonBeanCreator
  implements Parcelable.Creator
{
  private JsonBeanCreator()
  {
  }

  /**
   * The public byte-taking constructor only forwards to the private one.
   */
  public JsonBeanCreator(byte unused)
  {
    this();
  }

  public final Object createFromParcel(Parcel parcel)
  {
    return readBean(parcel);
  }

  public final Object[] newArray(int size)
  {
    return new JsonBean[size];
  }

  private static JsonBean readBean(Parcel parcel)
  {
    JsonReader reader = null;
    try
    {
      // The class name must come first in the parcel. A name that is not a JsonBean subclass fails
      // asSubclass, and that failure is wrapped in JsonException like any other.
      Class type = Class.forName(parcel.readString()).asSubclass(JsonBean.class);
      reader = Json.readerFromParcel(parcel);
      return JsonBean.read(reader, type);
    }
    catch (Exception e)
    {
      throw new JsonException(e);
    }
    finally
    {
      // Runs on every path, including when reader is still null because class lookup failed before
      // it was created.
      ReflectionUtils.closeQuietly(reader);
    }
  }
}
