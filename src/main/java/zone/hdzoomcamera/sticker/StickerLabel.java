package zone.hdzoomcamera.sticker;

import android.content.Context;
import android.widget.TextView;

/**
 * The text of a sticker's label.
 */
public class StickerLabel extends TextView {
    public StickerLabel(Context context) {
        super(context);
    }
}
