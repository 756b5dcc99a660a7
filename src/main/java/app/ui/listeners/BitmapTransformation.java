package app.ui.listeners;

import android.content.Context;

/**
 * Base of the app's bitmap transformations; usable wherever an ImageTransformation is.
 */
public abstract class BitmapTransformation extends ImageTransformation {

    public BitmapTransformation(Context context) {
        super(context);
    }
}
