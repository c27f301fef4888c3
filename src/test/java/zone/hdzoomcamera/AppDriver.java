/*
 * Runs the app's launcher activity under Robolectric with two fake cameras and lets the main
 * looper run for a second. It then reports whether EffectCore opened a camera and saves a PNG of
 * the window. main runs only the start method, so the check can run outside a test run.
 */
package zone.hdzoomcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

import zone.hdzoomcamera.camera.EffectCore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (MainActivity, the launcher) under Robolectric, its host here, and writes a
 * picture of its window to target/app-start.png. Run by the README's start command; the test
 * suite skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
    public static void main(String[] args) {
        // Each failure prints its stack trace, and the exit code is 0 only on success.
        Result result = new JUnitCore().run(Request.method(AppDriver.class, "start"));
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's two cameras, rear and front.
     */
    static void addCameras() {
        // Ids 0 and 1 get facing 0 and 1, Android's values for back and front.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @Test
    public void start() throws Exception {
        addCameras();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second of idle time lets the work posted to the main thread during start-up run before
        // the check and the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("camera open: " + (EffectCore.camera != null));
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window picture: " + file);
    }
}
