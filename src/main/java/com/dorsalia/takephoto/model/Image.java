/*
 * Holds one image's id, path, optional uri and a mutable selection flag, and sends it through a
 * Parcel. writeToParcel and the private Parcel constructor must write and read the same four
 * fields in the same order. The public (Parcel, byte) constructor gives outside code access to
 * that private reader.
 */
package com.dorsalia.takephoto.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.ui.listeners.ImageCreator;

public final class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new ImageCreator();

    public final long imageId;

    public final String path;

    public final Uri uri;

    public boolean selected;

    /**
     * The byte argument only gives this constructor a different signature from the private Parcel
     * one, so its value is never read.
     */
    public Image(Parcel parcel, byte ignored) {
        this(parcel);
    }

    @SuppressWarnings("WeakerAccess")
    public Image(long imageId, String path, Uri uri, boolean selected) {
        this.imageId = imageId;
        this.path = path;
        this.uri = uri;
        this.selected = selected;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(imageId);
        parcel.writeString(path);
        parcel.writeString(uri == null ? null : uri.toString());
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    private Image(Parcel parcel) {
        imageId = parcel.readLong();
        path = parcel.readString();
        String uriString = parcel.readString();
        uri = uriString == null ? null : Uri.parse(uriString);
        selected = parcel.readByte() != 0;
    }
}
