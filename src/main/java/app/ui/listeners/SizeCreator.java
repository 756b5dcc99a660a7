/*
 * Rebuilds Size objects from a Parcel: createFromParcel() makes an empty Size and lets it read its
 * own fields, and newArray() allocates a typed Size array.
 */
package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsalia.instrument.graphics.Size;

public final class SizeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Size size = new Size();
        size.readFromParcel(source);
        return size;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Size[size];
    }
}
