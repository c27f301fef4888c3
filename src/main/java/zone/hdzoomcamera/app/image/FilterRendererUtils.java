package zone.hdzoomcamera.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import zone.hdzoomcamera.filter.advanced.AdvancedFilterProcessor;

/** Brightness, contrast and saturation adjustment. */
public class FilterRendererUtils {
    /**
     * @param filter     unused (callers pass -1)
     * @param brightness offset added to each channel, -255..255 (0 = none)
     * @param contrast   factor around mid-grey 128 (1 = none)
     * @param saturation factor (1 = none, 0 = grey)
     * @return a new ARGB_8888 bitmap; the given one is untouched
     */
    public static Bitmap adjust(Context context, Bitmap bitmap, int filter, int brightness, float contrast, float saturation) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        float t = 128 * (1 - contrast) + brightness;
        m.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0}));
        AdvancedFilterProcessor processor = new AdvancedFilterProcessor(context);
        processor.setImage(bitmap);
        processor.setFilter(m, context);
        return processor.getFilteredBitmap();
    }
}
