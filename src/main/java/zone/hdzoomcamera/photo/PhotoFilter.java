package zone.hdzoomcamera.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a camera frame (the sensor's landscape) the way the portrait preview showed it.
 */
public class PhotoFilter {
    /**
     * The rear camera's frame turns a quarter clockwise; the front camera's turns the other way
     * and is mirrored, as a selfie preview is. effect is the last control index the screen
     * reported; it does not change the picture.
     */
    public static Bitmap apply(Bitmap frame, boolean frontCamera, int effect) {
        Matrix matrix = new Matrix();
        if (frontCamera) {
            matrix.postRotate(270);
            matrix.postScale(-1, 1);
        } else {
            matrix.postRotate(90);
        }
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
    }
}
