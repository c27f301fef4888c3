package zone.hdzoomcamera.sticker;

import android.content.Context;

/**
 * Holds how a sticker's label view is filled from its path.
 */
public class StickerPanel {
    private StickerBinder binder;

    public StickerPanel(Context context) {
    }

    public void setBinder(StickerBinder binder) {
        this.binder = binder;
    }

    public interface StickerBinder {
        void bind(android.view.View view, String path);
    }
}
