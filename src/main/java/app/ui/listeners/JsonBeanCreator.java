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

  public JsonBeanCreator(byte paramByte)
  {
    this();
  }

  public final Object createFromParcel(Parcel paramParcel)
  {
    return readBean(paramParcel);
  }

  public final Object[] newArray(int paramInt)
  {
    return new JsonBean[paramInt];
  }

  /**
   * The parcel holds the class name string first, followed by the encoded bean data.
   */
  private static JsonBean readBean(Parcel paramParcel)
  {
    JsonReader localJsonReader = null;
    try
    {
      // An unknown class or a class that is not a JsonBean subclass fails here and is wrapped in a
      // JsonException.
      Class localClass = Class.forName(paramParcel.readString()).asSubclass(JsonBean.class);
      localJsonReader = Json.readerFromParcel(paramParcel);
      JsonBean localJsonBean = JsonBean.read(localJsonReader, localClass);
      return localJsonBean;
    }
    catch (Exception localException)
    {
      throw new JsonException(localException);
    }
    finally
    {
      // This runs even when the class lookup fails before any reader exists.
      ReflectionUtils.closeQuietly(localJsonReader);
    }
  }
}
