/*
 * Parcelable creator for ParcelableRequest: reading from a Parcel is handed to
 * ParcelableRequest.a, and newArray returns a ParcelableRequest array of the requested size with
 * null slots.
 */
package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableRequest;

public final class ParcelableRequestCreator implements Parcelable.Creator {
    @Override public final Object createFromParcel(Parcel source) {
        return ParcelableRequest.a(source);
    }
    @Override public final Object[] newArray(int size) {
        return new ParcelableRequest[size];
    }
}
