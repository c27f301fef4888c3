package zone.hdzoomcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.MeshExporter;
import zone.hdzoomcamera.camera.EffectCore;
import zone.hdzoomcamera.util.CameraHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as the host: start the camera screen, feed its camera a frame, let the
 * main looper and background work run.
 */
class Host {
    /**
     * Starts the camera screen as in a new process, with the host's rear and front cameras.
     */
    static MainActivity startCamera() {
        return cameraController().get();
    }

    static ActivityController<MainActivity> cameraController() {
        EffectCore.camera = null;
        EffectCore.front = false;
        CameraHolder.level = 0;
        AppDriver.addCameras();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // As on a device, the window gets its focus once it is laid out.
        idle(0);
        return controller.windowFocusChanged(true);
    }

    /**
     * An NV21 frame of the camera's preview size: the sensor's left half one colour, its right
     * half another.
     */
    static byte[] frame(int left, int right) {
        Camera.Size size = EffectCore.getPreviewSize();
        int w = size.width, h = size.height;
        byte[] data = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = x < w / 2 ? left : right;
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                data[y * w + x] = (byte) (16 + (66 * r + 129 * g + 25 * b + 128 >> 8));
                int chroma = w * h + (y >> 1) * w + (x & ~1);
                data[chroma] = (byte) (128 + (112 * r - 94 * g - 18 * b + 128 >> 8));
                data[chroma + 1] = (byte) (128 + (-38 * r - 74 * g + 112 * b + 128 >> 8));
            }
        }
        return data;
    }

    static void feed(int color) {
        feed(color, color);
    }

    static void feed(int left, int right) {
        shadowOf(EffectCore.camera).invokePreviewCallback(frame(left, right));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static File[] saved(String folder) {
        File[] files = MeshExporter.folder(folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Waits until the camera screen's shot is saved and its busy state over; the photo.
     */
    static Bitmap awaitShot(final MainActivity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.btnShot).getAlpha() == 1f && saved(AppInfo.appName).length > 0;
            }
        });
        return BitmapFactory.decodeFile(saved(AppInfo.appName)[0].getPath());
    }

    static void assertColor(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected %08x, was %08x", expected, actual), diff < 30);
    }

    /**
     * Confirms the exit dialog that the activity shows, which finishes it.
     */
    static void confirmExit(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.doyouwantexit), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
