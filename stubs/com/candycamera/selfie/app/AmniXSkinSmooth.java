// Stand-in for the skin-smoothing library, which is not available here; written from its callers.
package com.candycamera.selfie.app;

import android.graphics.Bitmap;

/** Skin whitening (lightens toward white) and smoothing (box blur) of one bitmap. */
public class AmniXSkinSmooth {
    private static final AmniXSkinSmooth INSTANCE = new AmniXSkinSmooth();
    private Bitmap bitmap;
    private int whiteLevel, smoothLevel;

    public static AmniXSkinSmooth getInstance() {
        return INSTANCE;
    }

    /** Keeps the bitmap to work on; it is not modified. */
    public void loadBitmap(Bitmap bitmap, boolean unused) {
        this.bitmap = bitmap;
    }

    public void initialize() {
    }

    public void setLevels(int whiteLevel, int smoothLevel) {
        setWhiteLevel(whiteLevel);
        setSmoothLevel(smoothLevel);
    }

    /** @param level 0..1000: each channel moves this many thousandths of the way to white */
    public void setWhiteLevel(int level) {
        whiteLevel = Math.max(0, Math.min(1000, level));
    }

    /** @param level box blur radius in pixels, 0 = none */
    public void setSmoothLevel(int level) {
        smoothLevel = Math.max(0, level);
    }

    /** @return a new bitmap, smoothed then whitened, or null if none is loaded */
    public Bitmap getResultBitmap() {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        if (smoothLevel > 0) {
            blur(px, tmp, w, h, 1, w);
            blur(tmp, px, h, w, w, 1);
        }
        for (int i = 0; i < px.length; i++) {
            int p = px[i], c = p & 0xFF000000;
            for (int s = 0; s < 24; s += 8) {
                int v = (p >> s) & 255;
                c |= (v + (255 - v) * whiteLevel / 1000) << s;
            }
            px[i] = c;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Box blur along one axis: {@code lines} lines of {@code len} pixels, {@code step} apart within
     * a line and {@code lineStep} apart between lines; edges are clamped and alpha is kept.
     */
    private void blur(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        int r = smoothLevel, n = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int sr = 0, sg = 0, sb = 0;
                for (int k = i - r; k <= i + r; k++) {
                    int p = src[base + Math.max(0, Math.min(len - 1, k)) * step];
                    sr += (p >> 16) & 255;
                    sg += (p >> 8) & 255;
                    sb += p & 255;
                }
                int at = base + i * step;
                dst[at] = (src[at] & 0xFF000000) | (sr / n) << 16 | (sg / n) << 8 | sb / n;
            }
        }
    }

    /** Drops the loaded bitmap. */
    public void release() {
        bitmap = null;
    }
}
