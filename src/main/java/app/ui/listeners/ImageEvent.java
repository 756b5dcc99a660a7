package app.ui.listeners;

import java.util.List;

/** The pictures picked in one go: all of them in images, the first one as result. */
public final class ImageEvent {
    public final List<ImageResult> images;
    public final ImageResult result;

    public ImageEvent(List<ImageResult> images) {
        this.images = images;
        this.result = images.isEmpty() ? null : images.get(0);
    }
}
