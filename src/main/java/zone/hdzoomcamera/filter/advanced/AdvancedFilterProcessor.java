package zone.hdzoomcamera.filter.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Applies a colour matrix to an image; the image itself is never modified. */
public class AdvancedFilterProcessor {
    private static final float[] IDENTITY = new ColorMatrix().getArray();
    private Bitmap image;
    private ColorMatrix filter;

    public AdvancedFilterProcessor(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** Sets the transform used by {@link #getFilteredBitmap()}; null means none. */
    public void setFilter(ColorMatrix filter, Context context) {
        this.filter = filter;
    }

    /** @return a new ARGB_8888 bitmap of the image with the filter applied, or null without an image */
    public Bitmap getFilteredBitmap() {
        if (image == null)
            return null;
        if (filter == null || isIdentity(filter.getArray()))
            return image.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter));
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }

    private static boolean isIdentity(float[] m) {
        for (int i = 0; i < 20; i++)
            if (m[i] != IDENTITY[i])
                return false;
        return true;
    }
}
