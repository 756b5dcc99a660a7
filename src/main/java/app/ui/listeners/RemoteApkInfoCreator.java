package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsalia.elf.theme.RemoteApkInfo;

/**
 * Parcelable creator that rebuilds a RemoteApkInfo from a Parcel and allocates typed RemoteApkInfo
 * arrays.
 */
public final class RemoteApkInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new RemoteApkInfo(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new RemoteApkInfo[i];
    }
}
