package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsalia.takephoto.model.Image;

public final class ImageCreator implements Parcelable.Creator<Image> {

    @Override
    public final Image createFromParcel(Parcel source) {
        return new Image(source, (byte) 0);
    }

    @Override
    public final Image[] newArray(int size) {
        return new Image[size];
    }
}
