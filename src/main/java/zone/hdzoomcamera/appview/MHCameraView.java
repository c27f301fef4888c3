/*
 * Hosts the shared camera preview from EffectCore and turns the next preview frame into a filtered
 * bitmap. The camera is opened when the view is attached if none is open, and it is reopened
 * facing the same way each time the surface is created; release removes that callback. A picture
 * request sets a one-shot preview callback. The NV21 frame is converted and filtered off the main
 * thread, and the bitmap is handed to the EffectInfo on the main thread.
 */
package zone.hdzoomcamera.appview;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import zone.hdzoomcamera.appview.host.HostView;
import zone.hdzoomcamera.camera.EffectCore;
import zone.hdzoomcamera.filter.advanced.AdvancedFilterProcessor;
import zone.hdzoomcamera.filter.base.FilterFactory;
import zone.hdzoomcamera.filter.type.Filter;
import zone.hdzoomcamera.utils.EffectInfo;

/**
 * The camera preview. A picture is the next preview frame, with the chosen filter applied.
 */
public class MHCameraView extends HostView implements SurfaceHolder.Callback {
    private Filter filter = Filter.NONE;

    public MHCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (EffectCore.camera == null) {
            EffectCore.open(false);
        }
    }

    /**
     * Opens the camera again on this view.
     */
    public void refresh() {
        EffectCore.open(EffectCore.front);
    }

    public void release() {
        getHolder().removeCallback(this);
    }

    @Override
    public void setFilter(Filter filter, Context context) {
        this.filter = filter;
    }

    @Override
    public void setEffect(final EffectInfo effectInfo) {
        // Once the screen is gone, the camera is released and no picture is taken.
        if (EffectCore.camera == null) {
            return;
        }
        // The filter is copied so that a setFilter call during capture does not change the picture
        // already requested.
        final Filter filter = this.filter;
        EffectCore.camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // The size is read from the camera when the frame arrives, so it matches the
                // layout of data.
                final Camera.Size size = camera.getParameters().getPreviewSize();
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        AdvancedFilterProcessor processor = new AdvancedFilterProcessor(getContext());
                        processor.setImage(toBitmap(data, size.width, size.height));
                        processor.setFilter(FilterFactory.createFilter(filter, getContext()), getContext());
                        return processor.getFilteredBitmap();
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        effectInfo.onResult(result);
                    }
                }.execute();
            }
        });
    }

    /**
     * An NV21 frame (full-size luma, then interleaved V/U at half size) as an ARGB bitmap.
     */
    static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                // Each 2x2 block of pixels shares one V/U pair stored after the luma plane. For
                // width 4 and height 2, pixel (3, 1) reads V at 8 + 0 * 4 + 2 = 10 and U at 11.
                int chroma = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[chroma] & 0xff) - 128;
                int u = (nv21[chroma + 1] & 0xff) - 128;
                // Luma below zero counts as zero. clamp shifts each sum right by 10 bits and
                // limits it to 0..255, so a luma byte of 16 with chroma bytes of 128 gives black.
                int c = 1192 * Math.max(luma, 0);
                int r = clamp(c + 1634 * v);
                int g = clamp(c - 833 * v - 400 * u);
                int b = clamp(c + 2066 * u);
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.min(Math.max(value >> 10, 0), 255);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        refresh();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
