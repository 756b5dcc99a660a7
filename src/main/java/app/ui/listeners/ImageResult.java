package app.ui.listeners;

/** One picked picture. */
public final class ImageResult {
    private final String path;

    public ImageResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
