/*
 * Parcelable creator for DefaultProgressEvent: reading delegates to its static readFromParcel, and
 * newArray allocates a typed array of the requested length.
 */
package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultProgressEvent;

public final class DefaultProgressEventCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return DefaultProgressEvent.readFromParcel(paramParcel);
  }

  public final Object[] newArray(int paramInt)
  {
    return new DefaultProgressEvent[paramInt];
  }
}
