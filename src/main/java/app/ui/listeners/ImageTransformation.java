package app.ui.listeners;

import android.content.Context;

/**
 * A bitmap transformation of the image loader (Glide).
 */
public abstract class ImageTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public ImageTransformation(Context context) {
        super(context);
    }
}
