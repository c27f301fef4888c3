package zone.hdzoomcamera.utils;

import android.graphics.Bitmap;

/**
 * Receives the picture a capture produced, on the main thread.
 */
public interface EffectInfo {
    void onResult(Bitmap result);
}
