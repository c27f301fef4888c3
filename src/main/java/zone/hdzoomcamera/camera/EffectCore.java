package zone.hdzoomcamera.camera;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

import zone.hdzoomcamera.util.CameraHolder;

/**
 * The device camera behind the camera screen: one camera open at a time, previewing on
 * CameraHolder.hostView.
 */
public class EffectCore {
    public static Camera camera;
    /**
     * Whether the open camera faces the user.
     */
    public static boolean front;
    private static int ratio = 0;// 0:4:3 1:1:1

    /**
     * Opens the first camera facing the given way (or camera 0) in place of the open one and
     * starts its preview.
     */
    public static void open(boolean front) {
        release();
        EffectCore.front = front;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                id = i;
            }
        }
        camera = Camera.open(id);
        camera.setDisplayOrientation(90);
        setRatio(ratio);
        try {
            camera.setPreviewDisplay(CameraHolder.hostView.getHolder());
        } catch (IOException e) {
            Log.e("EffectCore", "no preview display", e);
        }
        camera.startPreview();
    }

    /**
     * Picks the preview size whose shape is nearest the ratio (0: 4:3, 1: square).
     */
    public static void setRatio(int mode) {
        ratio = mode;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        float target = mode == 1 ? 1f : 4f / 3f;
        Camera.Size best = parameters.getPreviewSize();
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (Math.abs((float) size.width / size.height - target) < Math.abs((float) best.width / best.height - target)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }

    public static Camera.Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    public static void setFlashEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * Sets the exposure compensation from the place of a brightness bar in 0..10: 0 the least and
     * 10 the most the camera allows.
     */
    public static void select(int progress) {
        Camera.Parameters parameters = camera.getParameters();
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        parameters.setExposureCompensation(min + Math.round((max - min) * progress / 10f));
        camera.setParameters(parameters);
    }

    /**
     * Puts flash and exposure back to their defaults.
     */
    public static void restore() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            parameters.setExposureCompensation(0);
            camera.setParameters(parameters);
        }
    }

    public static void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
