package app.ui.listeners;

/** One album (a MediaStore bucket): its id, name and the newest picture as cover. */
public final class AlbumInfo {
    public final long id;
    public final String name;
    public final String coverPath;

    public AlbumInfo(long id, String name, String coverPath) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
    }
}
