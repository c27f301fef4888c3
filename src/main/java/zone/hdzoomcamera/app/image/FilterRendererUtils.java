package zone.hdzoomcamera.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import zone.hdzoomcamera.filter.advanced.AdvancedFilterProcessor;

/**
 * Adjusts the brightness, contrast and saturation of a bitmap.
 */
public class FilterRendererUtils {
    /**
     * Returns a new ARGB_8888 bitmap with the adjustment applied; the given one is untouched. The
     * filter argument is unused, and callers pass -1. The brightness is an offset added to each
     * channel, -255..255, and 0 means none. The contrast is a factor around mid-grey 128, and 1
     * means none. The saturation is a factor, where 1 means none and 0 gives grey.
     */
    public static Bitmap adjust(Context context, Bitmap bitmap, int filter, int brightness, float contrast, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        float offset = 128 * (1 - contrast) + brightness;
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        AdvancedFilterProcessor processor = new AdvancedFilterProcessor(context);
        processor.setImage(bitmap);
        processor.setFilter(matrix, context);
        return processor.getFilteredBitmap();
    }
}
