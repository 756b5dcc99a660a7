package com.dorsalia.instrument.graphics;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.listeners.SizeCreator;

/**
 * A width and a height in pixels.
 */
public class Size implements Parcelable {

    public static final Creator CREATOR = new SizeCreator();

    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void readFromParcel(Parcel source) {
        width = source.readInt();
        height = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
