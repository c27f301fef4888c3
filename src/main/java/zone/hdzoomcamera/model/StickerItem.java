package zone.hdzoomcamera.model;

/**
 * One sticker image, by its path under the app's assets.
 */
public class StickerItem {
    private final String path;

    public StickerItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
