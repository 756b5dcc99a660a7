/*
 * Base for loaders of grid image cells. Subclasses implement loadImage and may override
 * onItemClick. By default each cell is a centre-cropped DimOnPressImageView that greys out while
 * pressed.
 */
package app.ui.listeners;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageLoader<T> {

    /**
     * The default does nothing.
     */
    public void onItemClick(Context context, ImageView imageView, int index, List<T> list) {
        // do something to view click event
    }

    public ImageView createImageView(Context context) {
        ImageView imageView = new DimOnPressImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void loadImage(Context context, ImageView imageView, T t);
}
