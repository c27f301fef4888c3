/*
 * Clips a source bitmap to one collage cell's path on a new transparent bitmap of the given size.
 * The constructor only stores the inputs and allocates the output. render strokes the path, clips
 * to it, scales the source by the cell's size, moves it to the cell's origin point and returns the
 * output bitmap.
 */
package zone.hdzoomcamera.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import zone.hdzoomcamera.collage.model.Size;

public class PathClipBitmap {

    /**
     * Output bitmap of width by height, filled and returned by render.
     */
    Bitmap bitmap;
    private Context context;
    private Paint paint;
    private Path path = new Path();
    private Path outlinePath = new Path();
    private int width;
    private int height;
    private float scale;
    private Size layout;
    private Point origin;
    private Bitmap source;
    /**
     * Held as a field, so a second call to render would stack another scale and translation onto
     * the first.
     */
    private Matrix matrix = new Matrix();

    public PathClipBitmap(Context context, Path path, int width, int height, Size layout, Point origin, Bitmap source) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.path = path;
        // Outline and clip share the same Path object.
        this.outlinePath = path;
        this.width = width;
        this.height = height;
        this.layout = layout;
        this.origin = origin;
        this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.source = source;
    }

    public Bitmap render() {
        Canvas canvas = new Canvas(this.bitmap);
        // Drawn before the clip is set, using the paint's default color, since only the stroke
        // style is set on it.
        canvas.drawPath(this.outlinePath, this.paint);
        canvas.clipPath(this.path, Region.Op.REPLACE);
        // Scale the source's width to the cell's larger side, then move it to the cell origin
        if (this.layout.getHeight() - this.layout.getWidth() > 0.0f) {
            this.scale = this.layout.getHeight() / this.source.getWidth();
            this.matrix.postScale(this.scale, this.scale);
            this.matrix.postTranslate(this.origin.x, this.origin.y);
        } else {
            this.scale = this.layout.getWidth() / this.source.getWidth();
            this.matrix.postScale(this.scale, this.scale);
            this.matrix.postTranslate(this.origin.x, this.origin.y);
        }
        canvas.drawBitmap(this.source, this.matrix, null);
        canvas.setBitmap(this.bitmap);
        return this.bitmap;
    }
}
