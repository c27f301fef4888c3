package zone.hdzoomcamera.filter.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Applies a colour matrix to an image. The image itself is never modified.
 */
public class AdvancedFilterProcessor {
    private Bitmap image;
    private ColorMatrix filter;

    public AdvancedFilterProcessor(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Sets the transform used by {@link #getFilteredBitmap()}. Null means none.
     */
    public void setFilter(ColorMatrix filter, Context context) {
        this.filter = filter;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the image with the filter applied, or null when there is
     * no image.
     */
    public Bitmap getFilteredBitmap() {
        if (image == null) {
            return null;
        }
        if (filter == null) {
            return image.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter));
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }
}
