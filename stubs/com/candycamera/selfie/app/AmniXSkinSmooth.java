// Stand-in for the skin-smoothing library, which is not available here; written from its callers.
package com.candycamera.selfie.app;

import android.graphics.Bitmap;

/**
 * Does the skin whitening and smoothing of one bitmap. Whitening lightens every pixel toward
 * white, and smoothing is a box blur.
 */
public class AmniXSkinSmooth {
    private static final AmniXSkinSmooth INSTANCE = new AmniXSkinSmooth();
    private Bitmap bitmap;
    private int whiteLevel;
    private int smoothLevel;

    public static AmniXSkinSmooth getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the bitmap to work on. It is not modified.
     */
    public void loadBitmap(Bitmap bitmap, boolean unused) {
        this.bitmap = bitmap;
    }

    public void initialize() {
    }

    public void setLevels(int whiteLevel, int smoothLevel) {
        setWhiteLevel(whiteLevel);
        setSmoothLevel(smoothLevel);
    }

    /**
     * Sets the whitening level, which is kept within 0..1000. Each channel moves this many
     * thousandths of the way to white.
     */
    public void setWhiteLevel(int level) {
        whiteLevel = Math.max(0, Math.min(1000, level));
    }

    /**
     * Sets the box blur radius in pixels. 0 means none, and a negative level counts as 0.
     */
    public void setSmoothLevel(int level) {
        smoothLevel = Math.max(0, level);
    }

    /**
     * Returns a new bitmap, smoothed then whitened, or null if none is loaded.
     */
    public Bitmap getResultBitmap() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] blurred = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (smoothLevel > 0) {
            blur(pixels, blurred, width, height, 1, width);
            blur(blurred, pixels, height, width, width, 1);
        }
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int color = pixel & 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                int value = (pixel >> shift) & 255;
                color |= (value + (255 - value) * whiteLevel / 1000) << shift;
            }
            pixels[i] = color;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Box blurs along one axis. There are {@code lines} lines of {@code len} pixels, which are
     * {@code step} apart within a line and {@code lineStep} apart between lines. Edges are clamped
     * and alpha is kept.
     */
    private void blur(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        int radius = smoothLevel;
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                for (int position = i - radius; position <= i + radius; position++) {
                    int pixel = src[base + Math.max(0, Math.min(len - 1, position)) * step];
                    redSum += (pixel >> 16) & 255;
                    greenSum += (pixel >> 8) & 255;
                    blueSum += pixel & 255;
                }
                int at = base + i * step;
                dst[at] = (src[at] & 0xFF000000) | (redSum / count) << 16 | (greenSum / count) << 8 | blueSum / count;
            }
        }
    }

    /**
     * Drops the loaded bitmap.
     */
    public void release() {
        bitmap = null;
    }
}
